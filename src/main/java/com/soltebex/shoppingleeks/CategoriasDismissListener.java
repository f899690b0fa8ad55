/*
 * Finishes the categories activity on click, the same action the close listener performs for that
 * screen.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CategoriasDismissListener implements View.OnClickListener {
	private Home_Categorias categorias;
	CategoriasDismissListener(Home_Categorias categorias) {
		this.categorias = categorias;
	}
	public void onClick(View v) {
		categorias.finish();
	}

}
