/*
 * Dismisses the shared popup, clears its showing flag and opens Producto_EditarInsertar for this
 * product, passing productId as the "productoid" extra; the context given at construction starts
 * it.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class EditProductListener implements View.OnClickListener {
	private Product product;
	private Context context;
	
	EditProductListener(MenuPopup menu, Context context, Product product) {
		super();
		this.context = context;
		this.product = product;
	}

	@Override
	public final void onClick(View v) {
		Home.popupShowing = false;
		Home.popupWindow.dismiss();
		Intent prdEdit = new Intent(context,Producto_EditarInsertar.class);
		prdEdit.putExtra("productoid", product.productId);
		context.startActivity(prdEdit);
	}
}
