/*
 * At the top level, the back arrow closes the supplier screen. Anywhere deeper, it returns to the
 * supplier list instead.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProveedoresBackClickListener implements View.OnClickListener {

	private Home_Proveedores proveedores;
	
	ProveedoresBackClickListener(Home_Proveedores proveedores) {
		this.proveedores=proveedores;
	}

	@Override
	public final void onClick(View v) {
		if (proveedores.topLevel) proveedores.finish();
		else {
			proveedores.showSupplierList();
		}
	}
	
}
