/*
 * Checks that a phone number was typed and, if so, asks for OK or cancel before
 * EnviarListaClickListener acts; otherwise it shows a short toast asking to fill in the
 * registration.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class ShowPhoneConfirmListener implements View.OnClickListener {
    final MenuPopup owner;
    /**
     * owner and view are package-visible, and EnviarListaClickListener is handed this object.
     */
    View view;

    ShowPhoneConfirmListener(MenuPopup owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        EditText nombreinput = (EditText) view.findViewById(R.id.telefono_usuario_input);
        String nombre = nombreinput.getText().toString();
        // The text is not trimmed, so a field holding only spaces passes this check.
        if (!nombre.equals("")) {
            // One listener serves both buttons and receives this object rather than the view.
            DialogInterface.OnClickListener dialogClickListener = new EnviarListaClickListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
            builder.setMessage(owner.context.getText(R.string.sipulsaokreenvio)).setPositiveButton("OK", dialogClickListener)
                    .setNegativeButton(owner.context.getString(R.string.cancelar), dialogClickListener).show();
        } else {
            Toast registroalerta = Toast.makeText(owner.context, owner.context.getString(R.string.deberellenarseregistro), Toast.LENGTH_SHORT);
            registroalerta.show();
        }
    }
}
