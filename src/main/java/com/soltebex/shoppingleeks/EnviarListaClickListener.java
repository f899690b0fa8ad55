/*
 * On Yes in the phone-confirm dialog, asks AccountManager to resend the password for the entered
 * phone and country id, with a handler whose ListaSentCallback closes the popup on reply; No only
 * closes the dialog.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;

final class EnviarListaClickListener implements DialogInterface.OnClickListener
{
	private ShowPhoneConfirmListener listaHolder;
	
	EnviarListaClickListener(ShowPhoneConfirmListener lista) {
		this.listaHolder = lista;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which){
        case DialogInterface.BUTTON_POSITIVE:
            Handler handler = new Handler(new ListaSentCallback(this));
            // The phone number is trimmed, but the country id is sent as typed, as filled in by
            // IdPaisSelectedListener.
            new AccountManager(listaHolder.owner.context,listaHolder.owner.activity, handler).resendPasswordWithCountry(
                    ((EditText) listaHolder.view.findViewById(R.id.telefono_usuario_input)).getText().toString().trim(),
                    ((EditText) listaHolder.view.findViewById(R.id.idpaisident)).getText().toString());
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            //No button clicked
            break;
        }
    }
}
