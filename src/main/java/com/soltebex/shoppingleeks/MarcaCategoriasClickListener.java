/*
 * Opens the category screen for the brand shown on a Home_Marcas_Ficha, passing that brand's id,
 * name and photo flag as intent extras.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class MarcaCategoriasClickListener implements View.OnClickListener {

	private Home_Marcas_Ficha ficha;
	
	MarcaCategoriasClickListener(Home_Marcas_Ficha ficha) {
		this.ficha=ficha;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(ficha.context, Home_Proveedores_Zona_Categorias.class);
		intent.putExtra("proveedorid", ficha.brandId);
		intent.putExtra("nombreprove", ficha.brandName);							
		intent.putExtra("tienefoto", ficha.hasPhoto);
		// These two flags mark the launch as coming from a brand page, not from a zone.
		intent.putExtra("desdezona", false);
		intent.putExtra("esmarca", true);
		ficha.startActivity(intent);								
	}

}
