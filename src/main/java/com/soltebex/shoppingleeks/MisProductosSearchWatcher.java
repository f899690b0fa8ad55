/*
 * Text watcher that reruns the products screen's filterProducts whenever the text changes; the
 * before and after callbacks do nothing.
 */
package com.soltebex.shoppingleeks;

import android.text.Editable;
import android.text.TextWatcher;

final class MisProductosSearchWatcher implements TextWatcher {

	private Home_Proveedores_MisProductos productos;
	
	MisProductosSearchWatcher(Home_Proveedores_MisProductos productos) {
		this.productos=productos;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Runs once per edit, deletions included, before afterTextChanged.
		productos.filterProducts();
	}

}
