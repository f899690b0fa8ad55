/*
 * Builds the catalog screen after the fetch and must run on the UI thread, because it changes
 * views. For message 1 it turns the prods array of providerJson into Product objects appended to
 * the activity's items. Each product is matched against pending local listacompra rows to carry
 * over its quantity and uuid. It then fills the ViewPager with the jpgs list and wires the
 * position label and the last-page button. Other message codes are ignored.
 */
package com.soltebex.shoppingleeks;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CatalogResultHandler extends Handler {
	
	/**
	 * Package-visible because PageNumberClickListener reaches the pager through this field.
	 */
	final Home_Proveedores_Zona_ProductosYCatalogo catalogActivity;
	
	CatalogResultHandler(Home_Proveedores_Zona_ProductosYCatalogo catalogActivity) {
		this.catalogActivity = catalogActivity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
			    case 1: //Los datos se obtuvieron
			    	int total = 0;
			    	// Reset before parsing, so a missing prods array gives a loop with zero passes
			    	// and the null products is never read.
			    	this.catalogActivity.productCount = 0;
			    	JSONArray products = null;
			    	try {
			    		products = this.catalogActivity.providerJson.getJSONArray("prods");
			    		this.catalogActivity.productCount = products.length();
			    	}
			    	catch (JSONException ex) {
			    		this.catalogActivity.productCount = 0;
			    	}
			    	JSONObject producto;
			    	// Bounded by productCount rather than products.length(), so the catch above
			    	// also covers the case where products is null.
			    	for(int i = 0; i < this.catalogActivity.productCount; i++){
			    		try {
			    			producto = products.getJSONObject(i);
			    			Product item = new Product();
			    			// The lookup key always joins nombre2, a space and formato, whereas
			    			// secondName below appends formato only when it is non-empty. Only
			    			// rows with estado '0' and cantidad > 0 match.
			    			Cursor cursor = Home.database.rawQuery("SELECT cantidad,productouuid from listacompra where nombre2=? and proveedor=? and estado='0' and cantidad>0", new String[]{producto.getString("nombre2") + " " + producto.getString("formato"), producto.getString("pv_nombre")});
			    			DebugLog.log("testuuid", String.valueOf(cursor.getCount()));
							// Only the first matching row is used. Without a match the product
							// shows quantity 0 and an empty productId.
							if(cursor.getCount() > 0) {
								cursor.moveToFirst();
								item.productId = cursor.getString(1);
								item.quantity = cursor.getFloat(0);
							}
							else {
								item.productId = "";
								item.quantity = 0f;
							}
							cursor.close();
							item.name = producto.getString("nombre1");
							item.secondName = producto.getString("nombre2");
							if(!producto.getString("formato").equals(""))
		    					item.secondName = item.secondName + " " + producto.getString("formato");
							// A malformed precio raises NumberFormatException, which the
							// JSONException catch below does not handle.
							item.price = Float.valueOf(producto.getString("precio"));
							item.status = 0;
							item.localProviderId = this.catalogActivity.providerUuid;
							item.providerName = producto.getString("pv_nombre");
							item.providerEmail = producto.getString("pv_email");
							item.categoryName = producto.getString("c_nombre");
							item.unitName = producto.getString("u_nombre");
							item.isOnline = true;
							item.hasPhoto = producto.getBoolean("tienefoto");
							// Every catalog product is marked as on promotion; search results read
							// espromocion instead.
							item.onPromotion = true;
							item.hasSheet = producto.getBoolean("tieneficha");
							item.onlineId = producto.getLong("id");
							item.ownerId = this.catalogActivity.providerId;
							// udsxbulto is optional and defaults to 0. Any other missing field
							// throws, and only that product is skipped.
							item.unitsPerPack = (float) producto.optDouble("udsxbulto", 0);
							item.packCategory = producto.getString("catbulto");
							item.fromServer = true;
							item.edited = false;
							item.displayMode = 1;
							// Items are appended, so a second message 1 adds the products again
							// after the first batch.
							this.catalogActivity.items.add(item);
			    		} 
			    		catch (JSONException ex) {
							ex.printStackTrace();
						}
			    	}
			    	//Cargar los catálogos
			    	JSONArray catalogs = null;
			    	ArrayList<String> catalogarray = new ArrayList<String>();
			    	ImageView lastPageButton = (ImageView) this.catalogActivity.findViewById(R.id.iralfinal);
			    	try{
			    		catalogs = this.catalogActivity.providerJson.getJSONArray("jpgs");
			    		total = catalogs.length();
			    	}
			    	catch (JSONException ex) {
			    		total = 0;
			    	}
			    	// An entry that cannot be read as a string is skipped and the rest are kept.
			    	for(int i = 0; i < total; i++){
			    		try {
		    				catalogarray.add(catalogs.getString(i));
		    			}
		    			catch (JSONException e) {
		    				e.printStackTrace();
		    			}
			    	}
			    	//Pager con catalogo
		            lastPageButton.setVisibility(View.GONE);
		    		// Recounted from catalogarray, so the total label and the last-page target
		    		// match the pages the adapter actually holds.
		    		total = catalogarray.size();
		    		// The adapter receives the product list as well as the image names, so the
		    		// products must be built before this line.
		    		ImagePagerAdapter adapter = new ImagePagerAdapter(Home_Proveedores_Zona_ProductosYCatalogo.context, catalogarray, catalogActivity.items);
			        this.catalogActivity.pager.setAdapter(adapter);
			        LinearLayout pagination = (LinearLayout) this.catalogActivity.findViewById(R.id.paginacion);
			        TextView numero = (TextView) this.catalogActivity.findViewById(R.id.posicion);
			        TextView totalView = (TextView) this.catalogActivity.findViewById(R.id.total);
			        totalView.setText(String.valueOf(total));
			        // PagePositionListener writes position + 1, so the first page is labelled 1.
			        this.catalogActivity.pager.setOnPageChangeListener(new PagePositionListener(this, numero));
			        // The button jumps to index total - 1. With 5 pages that is index 4.
			        lastPageButton.setOnClickListener(new PageNumberClickListener(this, total));
		            this.catalogActivity.loadingPages.setVisibility(View.GONE);
    				this.catalogActivity.pager.setVisibility(View.VISIBLE);
    				pagination.setVisibility(View.VISIBLE);
    				// With directOffers set, the pager opens on the last page instead of the
    				// first.
    				if(catalogActivity.directOffers)
    					this.catalogActivity.pager.setCurrentItem(total - 1);
			        break;
		}
	}
}
