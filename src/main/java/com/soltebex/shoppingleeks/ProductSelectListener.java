/*
 * Handles the popup's select entry. It sends the caller's handler a message whose obj is a
 * ContentValues with seleccionados set to 1 and recargar set to true, and then closes the popup.
 * The listaform argument is ignored.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProductSelectListener implements View.OnClickListener {

	private Handler handler;

	ProductSelectListener(MenuPopup listaform, Handler handler) {
		this.handler=handler;	
	}
	
	@Override
	public final void onClick(View v) {
		
		// Crea un mensaje para enviarlo al handler llamador
		Message message = new Message();
		// Pasarle el objeto en msg como objeto de datos		
		ContentValues values = new ContentValues();
		values.put("seleccionados", 1);
		values.put("recargar", true);
		message.obj = values;
		// Enviar el mensaje
		if (handler!=null) handler.dispatchMessage(message);
		
		Home.popupShowing=false; 
	    Home.popupWindow.dismiss();

	}

}
