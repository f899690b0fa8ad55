/*
 * Runs when the delete dialog is answered. On a positive answer it removes the product from the
 * local database and tells the product's handler to drop it from the display.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;

final class ProductDeleteConfirmListener implements DialogInterface.OnClickListener {

	private ProductDeleteClickListener source;

	ProductDeleteConfirmListener(ProductDeleteClickListener source) {
		this.source = source;
	}

	public final void onClick(DialogInterface dialog,int which)  
	 {
	 	switch (which){
	 	case DialogInterface.BUTTON_POSITIVE:
		  	
	 		// Borrar el producto de la base de datos local
	 		MenuPopup.deleteProduct(source.product.productId);
	 		// Llamar al handler para que lo quite del cuadro mostrado
	 		if (source.product.handler!=null) source.product.handler.sendEmptyMessage(0);
 		
			break;
		default:
			break;
	 	}
	 	
	 }
}
