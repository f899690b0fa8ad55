/*
 * Fetches a provider's categories by posting the user login and provider id as a JSON "datos" form
 * field, then turns the reply into messages for categorias.handler. A reply of "-NOCONEXION-"
 * sends 1. "NOCATES", as plain text or as the respuesta field, sends 5, and so does an unparsable
 * reply. A single category sends one what 6 message, and a longer list sends one what 0 per
 * category followed by a closing 2.
 */
package com.soltebex.shoppingleeks;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoadCategoriesRunnable implements Runnable {
	private Home_Proveedores_Zona_Categorias categorias;
	
	LoadCategoriesRunnable(Home_Proveedores_Zona_Categorias categorias) {
		this.categorias = categorias;
	}
	
	@Override
	public final void run() {
		JSONObject jso = new JSONObject();
		try {
			jso.put("usuario", Home.userLogin);
			jso.put("proveid", String.valueOf(categorias.providerId));
			jso.put("idAppParalela", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List <org.apache.http.NameValuePair> postparams = new ArrayList<org.apache.http.NameValuePair>();
		postparams.add(new BasicNameValuePair("datos", jso.toString()));
		String link = "https://www.order-service.example/app/damecates550.php";
		DebugLog.log("envio", jso.toString());
		HttpPoster httpPoster = new HttpPoster();
		String response = httpPoster.postForm(link, postparams);
		DebugLog.log("elretorno", response);
		if (response.equals("-NOCONEXION-")) {
			categorias.handler.sendEmptyMessage(1);
		} else {
			if (response.equals("NOCATES")) {
				categorias.handler.sendEmptyMessage(5);
			} else {
				try {

					// Cargamos Categorías
					JSONObject respuesta = new JSONObject(response);
					if(respuesta.getString("respuesta").equals("NOCATES")) {
						categorias.handler.sendEmptyMessage(5);
					} else if(respuesta.getString("respuesta").equals("OK")) {

						JSONArray listacates = null;
						
						try {
							listacates = respuesta.getJSONArray("cates");
						} catch(JSONException e) {
							e.printStackTrace();
						}
						
						// With exactly one category the handler opens it directly instead of
						// building rows, so a one-element cates array never produces what 0 or 2.
						if(listacates!=null && listacates.length()==1) {
							try {
								JSONObject categoria = listacates.getJSONObject(0);
								Message msg = new Message();
								Bundle b = new Bundle();
								b.putInt("cateid", categoria.getInt("id"));
								b.putString("nombre", categoria.getString("nombre"));
								b.putString("nombresubcat", categoria.getString("nombresubcat"));
								msg.setData(b);
								msg.what = 6;
								categorias.handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {

							if(listacates!=null) {
								// Cargamos las categorías
								for(int i=0; i<listacates.length(); i++) {
									// An entry missing id, nombre or nombresubcat throws here and
									// is skipped, while the loop carries on with the rest.
									try {
										JSONObject categoria = listacates.getJSONObject(i);
										Message msg = new Message();
										Bundle b = new Bundle();
										b.putInt("cateid", categoria.getInt("id"));
										b.putString("nombre", categoria.getString("nombre"));
										b.putString("nombresubcat", categoria.getString("nombresubcat"));
										msg.setData(b);
										msg.what = 0;
										categorias.handler.sendMessage(msg);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// Terminada la descarga
								Message msg = new Message();
								// Posted after every row message on the same handler, so it is
								// handled last and the padding and search button follow all rows.
								msg.what = 2;
								categorias.handler.sendMessage(msg);

							}
						}
					}
				} catch(JSONException e) {
					e.printStackTrace();
					// Text that is not a JSON object, or that lacks respuesta, is treated like a
					// provider with no categories.
					categorias.handler.sendEmptyMessage(5);
				}
			}
		}
	}
}
