package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProductSelectListener implements View.OnClickListener {

	private Handler h;

	ProductSelectListener(MenuPopup listaform, Handler h) {
		this.h=h;	
	}
	
	@Override
	public final void onClick(View v) {
		
		// Crea un mensaje para enviarlo al handler llamador
		Message m = new Message();
		// Pasarle el objeto en msg como objeto de datos		
		ContentValues o = new ContentValues();
		o.put("seleccionados", 1);
		o.put("recargar", true);
		m.obj = o;
		// Enviar el mensaje
		if (h!=null) h.dispatchMessage(m);
		
		Home.popupShowing=false; 
	    Home.popupWindow.dismiss();

	}

}
