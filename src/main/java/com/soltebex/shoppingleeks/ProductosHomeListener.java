/*
 * Goes back toward home by closing the categories screen through its static helper, then finishing
 * this products screen.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProductosHomeListener implements View.OnClickListener {
	ProductosHomeListener(Home_Categorias_Productos productos){
		this.productos = productos;
	}
	private Home_Categorias_Productos productos;
	public void onClick(View v) {
        Home_Categorias.closeActivity();
        productos.finish();
	}

}
