package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.os.Handler;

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
            new AccountManager(listaHolder.owner.context,listaHolder.owner.activity, handler);
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            //No button clicked
            break;
        }
    }
}
