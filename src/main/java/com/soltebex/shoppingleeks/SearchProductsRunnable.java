/*
 * Runs a product search against the catalog service on a background thread. It sends the search
 * box text with the provider, category and an optional brand flag. For each returned entry it
 * builds a Product, taking the local uuid and quantity from the prodsonlineimportados and
 * listacompra tables. The products go into the activity's searchResults, and the handler gets 3
 * for no connection, 2 for an unusable reply and 5 once results are stored.
 */
package com.soltebex.shoppingleeks;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchProductsRunnable implements Runnable {
	private SearchButtonClickListener listener;
	
	SearchProductsRunnable(SearchButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
        JSONObject requestData = new JSONObject();
		try {
			requestData.put("usuario", Home.userLogin);
			requestData.put("busqueda", this.listener.activity.searchBox.getText().toString());
			// Unlike the catalog request, the page, provider and category are put as their own
			// types rather than as strings.
			requestData.put("pagina", 1);
			requestData.put("proveid", this.listener.activity.providerId);
			requestData.put("cateid", this.listener.activity.categoryId);
			requestData.put("codigoAppParalela", Home.accessRights.resid);
			requestData.put("so", "ANDROID");
			// esmarca is added only on brand screens; otherwise the key is absent rather than 0.
			if(this.listener.activity.isBrand){
				requestData.put("esmarca", 1);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("datos",requestData.toString()));
        DebugLog.log("enviado", requestData.toString());
        // The call blocks until the reply arrives and returns -NOCONEXION- when the connection
        // fails.
        String result = new HttpClientHelper().postForm("https://www.catalog-service.example/app/dameprods550.php", params);
        DebugLog.log("dameprods", result);
        if(result.equals("-NOCONEXION-")){
            this.listener.handler.sendEmptyMessage(3);
        }
        else{
        	try {
				JSONObject serverOutput = new JSONObject(result);
				if(serverOutput.getString("respuesta").equals("OK")){
					// A new list replaces the previous results only after a respuesta of OK, so a
					// failed search keeps the old ones.
					this.listener.activity.searchResults = new ArrayList<>();
					JSONArray products = null;
					try{
						products = serverOutput.getJSONArray("prods");
					}
					catch(JSONException ex){
						ex.printStackTrace();
						this.listener.handler.sendEmptyMessage(2);
					}
					JSONObject producto;
					if(products != null){
						for(int i = 0; i < products.length(); i++){
							try {
								producto = products.getJSONObject(i);
								Product p = new Product();
								// An online id maps to a local product uuid only when that product
								// was imported before.
								Cursor imported = Home.database.rawQuery("SELECT uuidprodlocal FROM prodsonlineimportados where idprodonline=?", new String[]{producto.getString("id")});
				    			imported.moveToFirst();
				    			if(imported.getCount() > 0){
				    				p.productId = imported.getString(0);
				    				// Quantity comes only from a pending row with estado '0' and
				    				// cantidad > 0, and only the first match is used.
				    				Cursor listacompra = Home.database.rawQuery("SELECT cantidad from listacompra where productouuid=? and estado='0' and cantidad>0", new String[]{p.productId});
									if(listacompra.getCount() > 0){
										listacompra.moveToFirst();
										p.quantity = listacompra.getFloat(0);
									}
									else {
										p.quantity = 0f;
									}
									listacompra.close();
				    			}
				    			else {
				    				// Products never imported get quantity 0, and productId is
				    				// left unset.
				    				p.quantity = 0f;
					    		}
				    			imported.close();
								p.name = producto.getString("nombre1");
								p.secondName = producto.getString("nombre2");
								if(!producto.getString("formato").equals(""))
	        						p.secondName = p.secondName + " " + producto.getString("formato");
								// A malformed precio raises NumberFormatException, which none of
								// the JSONException catches here handle.
								p.price = Float.valueOf(producto.getString("precio"));
								p.status = 0;
								// Unlike catalog items, the provider uuid comes from each entry,
								// and espromocion, tipoventa, aconsultar and iconos are read too.
								p.localProviderId = producto.getString("proveedoruuid");
								p.providerName = producto.getString("pv_nombre");
								p.providerEmail = producto.getString("pv_email");
								p.categoryName = producto.getString("c_nombre");
								p.unitName = producto.getString("u_nombre");
								p.isOnline = true;
								p.hasPhoto = producto.getBoolean("tienefoto");
								p.onPromotion = producto.getBoolean("espromocion");
								p.hasSheet = producto.getBoolean("tieneficha");
								p.onlineId = producto.getLong("id");
								p.ownerId = this.listener.activity.providerId;
								p.unitsPerPack = (float) producto.optDouble("udsxbulto", 0);
								p.packCategory = producto.getString("catbulto");
								p.saleType = producto.getInt("tipoventa");
								p.fromServer = true;
								p.displayMode = 1;
								// aconsultar is an integer flag; only the value 1 sets toConsult.
								p.toConsult = producto.getInt("aconsultar") == 1;
                                p.icons=producto.getString("iconos");
								this.listener.activity.searchResults.add(p);
							}
							catch (JSONException ex) {
								// A malformed entry is dropped and the loop goes on with the next
								// one.
								ex.printStackTrace();
							}
						}
					}
		            // Sent after the list is filled, so the handler can read searchResults as soon
		            // as it gets 5.
		            this.listener.handler.sendEmptyMessage(5);
				}
				else {
	            	// Reached when respuesta is anything other than OK; the previous searchResults
	            	// are kept.
	            	this.listener.handler.sendEmptyMessage(2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
            	// Reached when the reply is not JSON or has no respuesta field.
            	this.listener.handler.sendEmptyMessage(2);
			}
        }
	}
}
