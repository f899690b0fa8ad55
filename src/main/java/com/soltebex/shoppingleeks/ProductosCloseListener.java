/*
 * Finishes the products activity when the close button is clicked.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProductosCloseListener implements View.OnClickListener {
	ProductosCloseListener(Home_Categorias_Productos productos){
		this.productos = productos;
	}
	private Home_Categorias_Productos productos;
	public void onClick(View v) {
        productos.finish();
	}

}
