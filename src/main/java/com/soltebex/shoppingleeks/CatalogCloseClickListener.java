/*
 * Click handler that closes the catalog screen by finishing the activity it holds.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CatalogCloseClickListener implements View.OnClickListener {
	
	private Home_Proveedores_Zona_ProductosYCatalogo catalogActivity;
	
	CatalogCloseClickListener(Home_Proveedores_Zona_ProductosYCatalogo catalogActivity) {
		this.catalogActivity = catalogActivity;
	}
	
	@Override
	public final void onClick(final View v){
		this.catalogActivity.finish();
	}
}
