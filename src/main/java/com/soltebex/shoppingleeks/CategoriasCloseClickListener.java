/*
 * Click listener that closes the Home_Proveedores_Zona_Categorias screen it holds, whatever view
 * was clicked.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CategoriasCloseClickListener implements View.OnClickListener {
	/**
	 * Set by the constructor and used only to finish that activity.
	 */
	private Home_Proveedores_Zona_Categorias categorias;
	CategoriasCloseClickListener(Home_Proveedores_Zona_Categorias categorias) {
		this.categorias = categorias;
	}
	@Override
	public final void onClick(View v) {
		// Ends the category screen without setting a result.
		categorias.finish();
	}
}
