/*
 * After a short vibration, asks the user to confirm before the supplier shown on the product
 * screen is deleted.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;

final class ProveedorDeleteClickListener implements View.OnClickListener {

	final Home_Proveedores_MisProductos productos;
	
	ProveedorDeleteClickListener(Home_Proveedores_MisProductos productos) {
		this.productos=productos;
	}

	@Override
	public final void onClick(View v) {
		Home.vibrator.vibrate(30);
		// One listener serves both buttons and acts only on the positive one, so "no" just closes
		// the dialog. It reads the supplier through this object's package-visible productos field.
		final ProveedorDeleteConfirmListener deleteSupplier = new ProveedorDeleteConfirmListener(this);
		new AlertDialog.Builder(productos.context)
	    .setMessage(productos.context.getString(R.string._seguro_que_desea_borrar_el_proveedor_))
	    .setPositiveButton(productos.context.getString(R.string.si), deleteSupplier)
	    .setNegativeButton(productos.context.getString(R.string.no), deleteSupplier)
	    .show();
	}

}
