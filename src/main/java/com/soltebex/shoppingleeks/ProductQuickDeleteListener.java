/*
 * Handles the popup's quick-remove entry. It closes the popup and clears the product's AUTOREPONER
 * tag through list.clearFavorite without asking for confirmation. It then sends code 0 to the
 * product's handler when one is set.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProductQuickDeleteListener implements View.OnClickListener {
	
	private Product product;
	private MenuPopup list;

	ProductQuickDeleteListener(MenuPopup listaform, Product productItem) {
		this.list=listaform;
		this.product=productItem;
	}
	
	@Override
	public final void onClick(View v) {
		// Cerrar el popup
		Home.popupShowing=false; 
		Home.popupWindow.dismiss();
		
		// Borrar la etiqueta de AUTOREPONER
 		list.clearFavorite(product.productId);
 		// Llamar al handler para que lo quite del cuadro mostrado
 		if (product.handler!=null) product.handler.sendEmptyMessage(0);

	}

}
