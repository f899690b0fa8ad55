/*
 * Opens Home_Proveedores_Zona_Categorias for the provider shown on the ficha screen, passing its
 * id, uuid, name and photo flag, with desdezona set to true and no category id.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class ShowCategoriesListener implements View.OnClickListener {
	private Home_Proveedores_Zona_Ficha ficha;

	ShowCategoriesListener(Home_Proveedores_Zona_Ficha ficha) {
		this.ficha = ficha;
	}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(ficha.context, Home_Proveedores_Zona_Categorias.class);
		i.putExtra("proveedorid", ficha.providerId);
		i.putExtra("proveedoruuid", ficha.providerUuid);
		i.putExtra("nombreprove", ficha.providerName);
		i.putExtra("tienefoto", ficha.hasPhoto);
		i.putExtra("desdezona", true);
		ficha.startActivity(i);
	}
	
}
