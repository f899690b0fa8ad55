/*
 * Handles the popup menu's add-product entry. It closes the popup and then opens the product
 * editor in insert mode. Only the context is kept; the listaform argument is ignored.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ProductAddListener implements View.OnClickListener {

	private Context context;

	ProductAddListener(MenuPopup listaform, Context context) {
		this.context = context;
	}
	
	@Override
	public final void onClick(View v) {
		
		// The popup flag is cleared together with the dismissal, so Home's state matches what is
		// on screen.
		Home.popupShowing=false; 
	    Home.popupWindow.dismiss();  

	    // Abrir activity AÑADIR PRODUCTO
		Intent intent = new Intent(context, Producto_EditarInsertar.class);
		   //Este identificador indicara insercion
		  intent.putExtra("productoid", "");
		   // iniciar actividad e insercion EDITAR
		  context.startActivity(intent);

	}
}
