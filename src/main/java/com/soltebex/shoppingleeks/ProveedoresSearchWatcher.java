/*
 * Re-runs the supplier filter on every text change in the field it watches, so results follow each
 * keystroke. The before and after callbacks are left empty.
 */
package com.soltebex.shoppingleeks;

import android.text.Editable;
import android.text.TextWatcher;

final class ProveedoresSearchWatcher implements TextWatcher {

	private Home_Proveedores proveedores;
	
	ProveedoresSearchWatcher(Home_Proveedores proveedores) {
		this.proveedores=proveedores;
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
			Home_Proveedores.filterSuppliers(proveedores);
	}

}
