/*
 * Switches the products screen into search mode using the shared normalMode flag, which the search
 * watcher also reads to decide whether to filter.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ProductosSearchToggleListener implements View.OnClickListener{
	ProductosSearchToggleListener(Home_Categorias_Productos productos){
		this.productos = productos;
	}
	private Home_Categorias_Productos productos;
	public void onClick(View view) {
        if (productos.normalMode){
            productos.categoryNameView.setVisibility(View.GONE);
            productos.searchField.setVisibility(View.VISIBLE);
            productos.clearSearchButton.setVisibility(View.VISIBLE);
            // Focus is requested before showSoftInput so that the keyboard has the search field as
            // its target.
            productos.searchField.requestFocus();
            InputMethodManager imm = (InputMethodManager)productos.getSystemService(
                Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(productos.searchField, InputMethodManager.SHOW_IMPLICIT);
            productos.normalMode = false;
        } else{
            //Hide keyboard
            InputMethodManager imm = (InputMethodManager)productos.getSystemService(
                Context.INPUT_METHOD_SERVICE);
            // When already in search mode, a click hides the keyboard and filters again, but
            // normalMode stays false, so the search field remains open.
            imm.hideSoftInputFromWindow(productos.searchField.getWindowToken(), 0);
		
            productos.clearSearchButton.setVisibility(View.VISIBLE);
            productos.filterProducts(productos);
        }
	}
}
