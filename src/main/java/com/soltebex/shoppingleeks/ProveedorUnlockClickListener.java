/*
 * Launches Proveedor_Desbloquear from the supplier list with the same extras a new-supplier edit
 * uses: an empty uuid and a false return-to-product flag.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class ProveedorUnlockClickListener implements View.OnClickListener {

	private Home_Proveedores proveedores;
	
	ProveedorUnlockClickListener(Home_Proveedores proveedores) {
		this.proveedores=proveedores;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(proveedores.context, Proveedor_Desbloquear.class);
		i.putExtra("proveedoruuid", "");
		i.putExtra("devolveraprod", false);
		proveedores.startActivity(i);
	}

}
