/*
 * Opens the supplier editor with an empty supplier uuid and a false return-to-product flag. Before
 * the editor starts, it sets needsReload so the supplier list is flagged for reload.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class ProveedorNewClickListener implements View.OnClickListener {

	private Home_Proveedores proveedores;
	
	ProveedorNewClickListener(Home_Proveedores proveedores) {
		this.proveedores=proveedores;
	}

	@Override
	public final void onClick(View v) {
		Home_Proveedores.needsReload=true;
		Intent editarProveedor = new Intent(proveedores.context, Proveedor_EditarInsertar.class);
		editarProveedor.putExtra("proveedoruuid", "");
		editarProveedor.putExtra("devolveraprod", false);
		proveedores.startActivity(editarProveedor);
	}

}
