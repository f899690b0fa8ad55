/*
 * After a short vibration, opens the supplier editor for the supplier shown on the product screen.
 * It asks for a result under request code 11, so that screen is called back when editing ends.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class ProductosEditClickListener implements View.OnClickListener {

	private Home_Proveedores_MisProductos productos;
	
	ProductosEditClickListener(Home_Proveedores_MisProductos productos) {
		this.productos=productos;
	}

	@Override
	public final void onClick(View v) {
		Home.vibrator.vibrate(30);

		Intent editarProveedor = new Intent(productos.context, Proveedor_EditarInsertar.class);
		editarProveedor.putExtra("proveedoruuid", productos.providerUuid);
		editarProveedor.putExtra("devolveraprod", false);
		productos.startActivityForResult(editarProveedor,11);
	}

}
