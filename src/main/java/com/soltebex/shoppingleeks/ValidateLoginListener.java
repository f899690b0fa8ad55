/*
 * Validates the login form and passes phone, country code and password to AccountManager.login,
 * with a handler that closes the shared popup on any reply.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class ValidateLoginListener implements View.OnClickListener {
    private MenuPopup owner;
    private View view;

    ValidateLoginListener(MenuPopup owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        EditText claveinput = (EditText) view.findViewById(R.id.clave);
        EditText idpaisinput = (EditText) view.findViewById(R.id.idpaisident);
        EditText nombreinput = (EditText) view.findViewById(R.id.telefono_usuario_input);

        String clave = claveinput.getText().toString();
        String codigopais = idpaisinput.getText().toString();
        // Only the phone is trimmed; password and country code are used exactly as typed.
        String telefono = nombreinput.getText().toString().trim();

        // All three fields must be non-empty and the phone must pass owner.isValidPhone; any
        // failure shows one long toast and sends nothing.
        if ((!telefono.equals("")) && owner.isValidPhone(telefono) && !clave.equals("") && !codigopais.equals("")) {
            // Created on the UI thread with ClearDialogCallback, so any message, whatever its
            // code, closes the popup.
            Handler resultHandler = new Handler(new ClearDialogCallback(this));
            AccountManager manager = new AccountManager(owner.context, owner.activity, resultHandler);
            manager.login(telefono, codigopais, clave);
        } else {    //Aviso de que faltan campos por rellenar
            Toast registroalerta = Toast.makeText(owner.context, R.string.debe_rellenar_campos, Toast.LENGTH_LONG);
            registroalerta.show();
        }
    }
}
