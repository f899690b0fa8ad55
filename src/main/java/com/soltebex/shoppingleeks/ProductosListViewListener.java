/*
 * Mirror of the album toggle: hides the clicked button, shows the list button, and calls the
 * product screen's onResume directly so it redraws.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProductosListViewListener implements View.OnClickListener {

	private Home_Proveedores_MisProductos productos;
	
	ProductosListViewListener(Home_Proveedores_MisProductos productos) {
		this.productos=productos;
	}

	@Override
	public final void onClick(View v) {
		//oculto este boton y muestro el de lista
		v.setVisibility(View.GONE);
		productos.findViewById(R.id.verlista).setVisibility(View.VISIBLE);
		productos.onResume();
	}

}
