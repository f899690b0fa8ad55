/*
 * Swaps which display-mode button is visible on the product screen, then calls that screen's
 * onResume directly so it rebuilds with the new mode.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProductosAlbumViewListener implements View.OnClickListener {

	private Home_Proveedores_MisProductos productos;
	
	ProductosAlbumViewListener(Home_Proveedores_MisProductos productos) {
		this.productos=productos;
	}

	@Override
	public final void onClick(View v) {
		//oculto este boton y muestro el de album
		v.setVisibility(View.GONE);
		productos.findViewById(R.id.veralbum).setVisibility(View.VISIBLE);
		productos.onResume();
	}

}
