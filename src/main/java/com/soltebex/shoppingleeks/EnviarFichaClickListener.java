/*
 * Handles the send action for a row, using mode 1. A fully registered user must be online to get
 * the send-options dialog for the row's supplier; offline, a toast explains instead. A
 * soft-registered user goes to the quick-register form with the same supplier and mode.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.Toast;

final class EnviarFichaClickListener implements
View.OnClickListener
{
private ListRow ficha;
private MenuPopup lista;

EnviarFichaClickListener(MenuPopup menu, ListRow row)
{
    this.lista = menu;
    this.ficha = row;
}

@Override
public final void onClick(View v)
{
	SendOptionsDialog dialog;
	
if (!Home.softRegistration) {
		// The popup closes only on the online path; offline, it stays open behind the toast.
		if (Home.isOnline())
	    {
			
	    	
	        Home.popupShowing = false;
	        Home.popupWindow.dismiss();
	        dialog = new SendOptionsDialog(lista.activity, lista.context);
	        dialog.showSendOptions(ficha.supplierUuid, 1);
	        
	    }
	    else
	    {
	        Toast.makeText(lista.context,
	                lista.context.getText(R.string.debes_tener_conexi_n_a_internet_para_enviar_la_lista),
	                Toast.LENGTH_LONG).show();
	    }
} else {
    Home.popupShowing = false;
    Home.popupWindow.dismiss();
    dialog = new SendOptionsDialog(lista.activity, lista.context);
    lista.showQuickRegister(ficha.supplierUuid, 1, Home.mainScreen);
}
}
}
