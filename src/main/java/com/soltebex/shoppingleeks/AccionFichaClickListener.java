/*
 * Handles the sheet action that closes the popup and opens the send-options dialog for the row's
 * supplier in mode 5, where the send-card listeners use modes 1 and 2.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class AccionFichaClickListener implements View.OnClickListener
{
    
    private MenuPopup lista;
    private ListRow ficha;
    
    AccionFichaClickListener(MenuPopup menu, ListRow row)
    {
        lista = menu;
        ficha = row;
    }
    
    @Override
    public final void onClick(View v)
    {
    	SendOptionsDialog dialog;
    	
        // The open flag is cleared along with the dismiss so Home.popupShowing matches what is on
        // screen.
        Home.popupShowing = false;
        Home.popupWindow.dismiss();
        dialog = new SendOptionsDialog(lista.activity, lista.context);
        dialog.showSendOptions(ficha.supplierUuid, 5);
    }
}
