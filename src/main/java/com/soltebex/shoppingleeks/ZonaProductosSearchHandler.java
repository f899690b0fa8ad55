/*
 * Applies the outcome of a supplier product search to Home_Proveedores_Zona_Productos. Results are
 * shown in its list, while no connection or no results give a long toast. Every handled case hides
 * the loading bar and shows the clear and search buttons again.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class ZonaProductosSearchHandler extends Handler {
	
	private Home_Proveedores_Zona_Productos activity;
	
	ZonaProductosSearchHandler(Home_Proveedores_Zona_Productos activity) {
		this.activity = activity;
	}
	
	@Override
    public final void handleMessage(Message msg) {
    	// Codes other than 5, 3 and 2 are ignored, so the loading bar stays visible.
    	switch(msg.what) {
			    case 5: //Resultados obtenidos
			    	// searchResults must be filled before message 5 is sent, because a new adapter
			    	// is built over it on every search.
			    	activity.searchAdapter = new ProductAdapter(Home_Proveedores_Zona_Productos.context, R.id.nombre, this.activity.searchResults);
		        	// anchorView is set before the adapter reaches the list.
		        	activity.searchAdapter.anchorView = activity.productsContainer;
		        	activity.searchListView.setAdapter(activity.searchAdapter);
		        	activity.searchListView.setVisibility(View.VISIBLE);
		            activity.loadingBar.setVisibility(View.GONE);
		            activity.clearSearchButton.setVisibility(View.VISIBLE);
		            activity.searchButton.setVisibility(View.VISIBLE);
			    break;
			    case 3: //Sin conexión
			    	activity.loadingBar.setVisibility(View.GONE);
		            activity.clearSearchButton.setVisibility(View.VISIBLE);
		            activity.searchButton.setVisibility(View.VISIBLE);
			    	Toast.makeText(Home_Proveedores_Zona_Productos.context, Home.context.getString(R.string.no_tiene_conexi_n_de_internet_no_se_pueden_descargar_los_productos_online_), Toast.LENGTH_LONG).show();
			    break;
			    case 2: //No se obtuvieron resultados
			    	activity.loadingBar.setVisibility(View.GONE);
		            activity.clearSearchButton.setVisibility(View.VISIBLE);
		            activity.searchButton.setVisibility(View.VISIBLE);
			    	Toast.makeText(Home_Proveedores_Zona_Productos.context, Home.context.getString(R.string.sin_resultados_en_productos_de_proveedores_online_), Toast.LENGTH_LONG).show();
			    break;
    	}
	}
}
