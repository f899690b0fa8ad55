/*
 * Filters the product list on every text change while the screen is in search mode and ignores
 * edits in normal mode; the before and after callbacks do nothing.
 */
package com.soltebex.shoppingleeks;

import android.text.Editable;
import android.text.TextWatcher;

final class ProductosSearchWatcher implements TextWatcher {

	ProductosSearchWatcher(Home_Categorias_Productos productos){
		this.productos = productos;
	}
	private Home_Categorias_Productos productos;

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (productos.normalMode == false){
            productos.filterProducts(productos);
        }		
	}
}
