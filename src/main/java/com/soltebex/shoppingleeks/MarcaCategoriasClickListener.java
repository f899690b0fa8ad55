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
		Intent favorieteIntent = new Intent(ficha.context, Home_Proveedores_Zona_Categorias.class);
		favorieteIntent.putExtra("proveedorid", ficha.brandId);
		favorieteIntent.putExtra("nombreprove", ficha.brandName);							
		favorieteIntent.putExtra("tienefoto", ficha.hasPhoto);
		favorieteIntent.putExtra("desdezona", false);
		favorieteIntent.putExtra("esmarca", true);
		ficha.startActivity(favorieteIntent);								
	}

}
