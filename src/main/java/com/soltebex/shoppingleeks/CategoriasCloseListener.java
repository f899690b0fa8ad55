/*
 * Closes the categories screen when clicked by finishing the activity held since construction.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CategoriasCloseListener implements View.OnClickListener {
	private Home_Categorias categorias;
	CategoriasCloseListener(Home_Categorias categorias) {
		this.categorias = categorias;
	}
	public void onClick(View v) {
    	categorias.finish();	
	}

}
