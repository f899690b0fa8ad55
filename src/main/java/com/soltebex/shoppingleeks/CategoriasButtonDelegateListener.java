/*
 * Forwards a click to the categories screen's create button, so another view runs that same
 * handler.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CategoriasButtonDelegateListener implements View.OnClickListener {
	private Home_Categorias categorias;
	CategoriasButtonDelegateListener(Home_Categorias categorias) {
		this.categorias = categorias;
	}
	public void onClick(View v) {
		categorias.createButton.performClick();
	}

}
