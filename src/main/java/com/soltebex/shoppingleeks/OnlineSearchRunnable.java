/*
 * Searches a provider's products online using the text in the categories screen's search box,
 * asking for page 1 only. The query goes out as a JSON "datos" form field. Each entry of the
 * "prods" array becomes one what 0 message for listener.handler, and what 2 closes the batch. The
 * bundle also carries uuidprodlocal when the local prodsonlineimportados table already maps that
 * online id. No connection sends 3, and a non-OK or unparsable reply sends 1.
 */
package com.soltebex.shoppingleeks;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OnlineSearchRunnable implements Runnable {
	private CategoriasSearchToggleListener listener;
	
	OnlineSearchRunnable(CategoriasSearchToggleListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		// Obtenemos los posibles productos de la consulta online
		JSONArray listaproductos = null;
		
		JSONObject jso = new JSONObject();
		try {
			jso.put("usuario", Home.userLogin);
			jso.put("busqueda", listener.categorias.searchBox.getText().toString());
			jso.put("pagina", 1);
			jso.put("proveid", listener.categorias.providerId);
			jso.put("codigoAppParalela", Home.accessRights.resid);
			jso.put("so", "ANDROID");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		
		List <org.apache.http.NameValuePair> postparams = new ArrayList<org.apache.http.NameValuePair>();
		postparams.add(new BasicNameValuePair("datos", jso.toString()));
		
		String link = "https://www.order-service.example/app/dameprods550.php";
		HttpPoster httpPoster = new HttpPoster();
		String response = httpPoster.postForm(link, postparams);
		DebugLog.log("recibidonline", response);
		if(response.equals("-NOCONEXION-")) {
			listener.handler.sendEmptyMessage(3);
		} else {
			try{
				JSONObject respuesta = new JSONObject(response);
				if(respuesta.getString("respuesta").equals("OK")) {
					// A missing or non-array prods field counts as an empty list, so an OK reply
					// without products still ends with what 2 and no results.
					try {
						listaproductos = respuesta.getJSONArray("prods");
					} catch(JSONException e) {
						listaproductos = new JSONArray();
					}
					// Descargamos los productos
					for(int i=0; i<listaproductos.length(); i++) {
						// A product missing any field read with get* throws, is skipped, and the
						// loop moves on to the next one.
						try {
							JSONObject datosprod = listaproductos.getJSONObject(i);
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putLong("prodid", datosprod.getLong("id"));
							b.putString("nombre1", datosprod.getString("nombre1"));
							b.putString("nombre2", datosprod.getString("nombre2"));
							b.putString("u_nombre", datosprod.getString("u_nombre"));
							b.putString("c_nombre", datosprod.getString("c_nombre"));
							b.putString("pv_uuid", datosprod.getString("proveedoruuid"));
							b.putString("pv_nombre", datosprod.getString("pv_nombre"));
							b.putString("pv_email", datosprod.getString("pv_email"));
							b.putString("precio", datosprod.getString("precio"));

							b.putString("formato", datosprod.getString("formato"));
							b.putBoolean("tienefoto", datosprod.getBoolean("tienefoto"));
							b.putBoolean("tieneficha", datosprod.getBoolean("tieneficha"));
							// optDouble turns a missing or non-numeric udsxbulto into 0 instead of
							// dropping the product.
							b.putFloat("udsxbulto", (float) datosprod.optDouble("udsxbulto", 0));
							b.putString("catbulto", datosprod.getString("catbulto"));
							b.putInt("pvid", datosprod.getInt("pvid"));
							b.putInt("tipoventa", datosprod.getInt("tipoventa"));
							b.putBoolean("espromocion", datosprod.getBoolean("espromocion"));
							// aconsultar arrives as a number and only 1 becomes true; 0 or 2 give
							// false.
							b.putBoolean("aconsultar", (datosprod.getInt("aconsultar")==1));
							b.putString("iconos", datosprod.getString("iconos"));
							b.putString("pvid", datosprod.getString("pvid"));
							// Comprobaremos si lo hemos importado
							Cursor cimportado = Home.database.rawQuery("SELECT uuidprodlocal FROM prodsonlineimportados where idprodonline="+datosprod.getInt("id"), null);
							if(cimportado.getCount()>0) {
								cimportado.moveToFirst();
								b.putString("uuidprodlocal", cimportado.getString(0));
							}
							cimportado.close();
							msg.setData(b);
							msg.what = 0;
							listener.handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Sent after all product messages on the same handler, so the result list is
					// complete before the adapter is built.
					listener.handler.sendEmptyMessage(2);

				} else {
					listener.handler.sendEmptyMessage(1);
				}
			} catch(JSONException e) {
				e.printStackTrace();
				listener.handler.sendEmptyMessage(1);
			}
		}
	}
}
