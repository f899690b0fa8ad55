/*
 * Click handler for one category row that starts Home_Proveedores_Zona_Productos with that row's
 * id and name. Provider fields are read through handler.categorias when tapped, not when the
 * listener is built.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
	private CategoryMessageHandler handler;
	private int cateId;
	private String nombre;
	
	CategoryClickListener(CategoryMessageHandler handler, int cateId, String nombre) {
		// Cogemos de parametro la categoría con la que se ha pinchado
		this.handler = handler;
		this.cateId = cateId;
		this.nombre = nombre;
	}
	
	@Override
	public final void onClick (View v) {
		DebugLog.log("categoriaid", String.valueOf(cateId));
		// These extras match the ones CategoryMessageHandler case 6 sends when a provider has a
		// single category, so keep the two in step when adding or renaming a key.
		Intent i = new Intent(handler.categorias.context, Home_Proveedores_Zona_Productos.class);
		i.putExtra("proveedorid", handler.categorias.providerId);
		i.putExtra("proveedoruuid", handler.categorias.providerUuid);
		
		i.putExtra("categoriaid", cateId);
		i.putExtra("nombreprove", handler.categorias.providerName);
		i.putExtra("nombreforzado", "");
		i.putExtra("nombrecate", nombre);

		i.putExtra("tienefoto", handler.categorias.hasPhoto);
		
		i.putExtra("desdezona", handler.categorias.fromZone);
		i.putExtra("esmarca", handler.categorias.isBrand);
		i.putExtra("directofertas", false);
		handler.categorias.startActivity(i);
	}
}
