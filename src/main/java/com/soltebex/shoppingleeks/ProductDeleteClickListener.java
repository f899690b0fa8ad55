/*
 * Handles the popup's delete-product entry. It closes the popup and then asks for confirmation in
 * an alert dialog. The delete itself is done by ProductDeleteConfirmListener, which reads the
 * product through this object's package-visible product field.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

final class ProductDeleteClickListener implements View.OnClickListener {

	final MenuPopup list;
	final  Product product;
	private Context context;

	ProductDeleteClickListener(MenuPopup listaform, Product productItem, Context context) {
		this.list=listaform;
		this.product=productItem;
		this.context = context;
	}
	
	@Override
	public final void onClick(View v) {
		
		
		// Cerrar el popup
		Home.popupShowing=false; 
		Home.popupWindow.dismiss();
		
		// Preguntar confirmacion
		DialogInterface.OnClickListener confirmListener = new ProductDeleteConfirmListener(this);
    	AlertDialog.Builder builder;
   		// The dialog is built with the context passed in, while its strings come from
   		// list.context.
   		builder = new AlertDialog.Builder(context);
		builder.setMessage(list.context.getString(R.string._seguro_que_desea_borrar_el_producto_))
			.setPositiveButton(list.context.getString(R.string.si), confirmListener)
			.setNegativeButton(list.context.getString(R.string.no), confirmListener)
			.show();

	}

}
