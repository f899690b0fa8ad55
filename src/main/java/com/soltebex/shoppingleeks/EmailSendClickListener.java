/*
 * Checks the email field of the ActualizarMiCuenta screen. If the address passes, it asks for
 * confirmation in a dialog with OK and cancel buttons; an empty or invalid address only shows a
 * short toast.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class EmailSendClickListener
    implements View.OnClickListener
{

    EmailSendClickListener(ActualizarMiCuenta accountScreen)
    {
        this.accountScreen = accountScreen;
    }

    @Override
    public final void onClick(View view)
    {
        EditText emailInput = (EditText)accountScreen.findViewById(R.id.email_input);
        // The empty check uses the raw text but the validity check uses the trimmed text, so an
        // address padded with spaces still reaches the dialog.
        if (emailInput.getText().toString().equals("") || !ActualizarMiCuenta.isValidEmail(emailInput.getText().toString().trim()))
        {
            Toast.makeText(ActualizarMiCuenta.appContext, ActualizarMiCuenta.currentActivity.getString(R.string.deberellenarseregistro_email), Toast.LENGTH_SHORT).show();
        } else
        {
            // One listener instance serves both buttons and tells them apart by its which
            // argument.
            EmailConfirmDialogListener dialogListener = new EmailConfirmDialogListener(this, emailInput);
            (new AlertDialog.Builder(ActualizarMiCuenta.appContext)).setMessage(ActualizarMiCuenta.appContext.getString(R.string.sipulsaokreenvio_email)).setPositiveButton("OK", dialogListener).setNegativeButton(ActualizarMiCuenta.appContext.getString(R.string.cancelar), dialogListener).show();
        }
    }

    private ActualizarMiCuenta accountScreen;
}
