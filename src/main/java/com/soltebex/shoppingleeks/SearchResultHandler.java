/*
 * Turns the messages OnlineSearchRunnable sends into search results on the categories screen. Each
 * what 0 message builds a read-only online Product and appends it to categorias.searchResults.
 * What 2 then shows the whole list through a new ProductAdapter in categoriesList. Codes 3 (no
 * connection) and 1 (no results or bad reply) end loading with a toast instead. Each of these end
 * states hides the loading bar and shows the clear and search buttons again.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class SearchResultHandler extends Handler {
	// Handler para mensajes recibidos del servidor tras búsqueda
	private Home_Proveedores_Zona_Categorias categorias;
	
	SearchResultHandler(Home_Proveedores_Zona_Categorias categorias) {
		this.categorias = categorias;
	}
	
	@Override
	public final void handleMessage (Message msg) {
		Product item;
		switch (msg.what) {
		case 0: // Nuevo producto
			item = new Product();
			item.name = msg.getData().getString("nombre1");
			item.secondName = msg.getData().getString("nombre2");
			// A non-empty formato is appended to the second name after a space; e.g. nombre2
			// "Bottle" and formato "1 L" give "Bottle 1 L".
			if(!msg.getData().getString("formato").equals("")){
				item.secondName = item.secondName + " " + msg.getData().getString("formato");
			}
			// precio arrives as a string and is parsed here; text that Float.valueOf cannot read
			// throws NumberFormatException on this thread.
			item.price = Float.valueOf(msg.getData().getString("precio"));
			item.quantity = 0f;
			item.localProviderId = msg.getData().getString("pv_uuid");
			item.providerName = msg.getData().getString("pv_nombre");
			item.providerEmail = msg.getData().getString("pv_email");
			item.categoryName = msg.getData().getString("c_nombre");
			item.unitName = msg.getData().getString("u_nombre");
			item.onlineId = msg.getData().getLong("prodid");
			
			// The owner is the provider whose screen is open, not the pvid field sent with the
			// product.
			item.ownerId = categorias.providerId;

			item.isOnline = true;
			item.hasPhoto = msg.getData().getBoolean("tienefoto");
			item.onPromotion = msg.getData().getBoolean("espromocion");
			item.hasSheet = msg.getData().getBoolean("tieneficha");
			item.unitsPerPack = msg.getData().getFloat("udsxbulto");
			item.packCategory = msg.getData().getString("catbulto");
			item.showListTitle = msg.getData().getBoolean("elprimero");
			// Records the query as the box reads when this message is handled.
			item.searchText = categorias.searchBox.getText().toString();
			item.readOnly = true;

			item.saleType=msg.getData().getInt("tipoventa");
			item.askDistributor = msg.getData().getBoolean("aconsultar");
			item.icons = msg.getData().getString("iconos");
			// Items pile up in the list that CategoriasSearchToggleListener replaces before each search.
			categorias.searchResults.add(item);
			break;
		case 3:
			categorias.loadingBar.setVisibility(View.GONE);
			categorias.clearSearchButton.setVisibility(View.VISIBLE);
			categorias.searchButton.setVisibility(View.VISIBLE);
			Toast.makeText(categorias.context, R.string.no_tiene_conexi_n_de_internet_no_se_pueden_descargar_los_productos_online_, Toast.LENGTH_LONG).show();
			break;
		case 1:
			categorias.loadingBar.setVisibility(View.GONE);
			categorias.clearSearchButton.setVisibility(View.VISIBLE);
			categorias.searchButton.setVisibility(View.VISIBLE);
			Toast.makeText(categorias.context, R.string.no_productos_online_busqueda, Toast.LENGTH_LONG).show();
			break;
		case 2:
			categorias.loadingBar.setVisibility(View.GONE);
			categorias.clearSearchButton.setVisibility(View.VISIBLE);
			categorias.searchButton.setVisibility(View.VISIBLE);
			// The adapter is built once over the full list after every what 0 message, with
			// anchorView set to the screen's provider header view.
			ProductAdapter adapter = new ProductAdapter(categorias.context, R.id.nombre, categorias.searchResults);
			adapter.anchorView = categorias.providerHeader;
			categorias.categoriesList.setAdapter(adapter);
			categorias.categoriesList.setVisibility(View.VISIBLE);
			break;
			
		}
	}	

}
