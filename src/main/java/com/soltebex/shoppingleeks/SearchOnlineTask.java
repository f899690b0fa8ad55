/*
 * Performs a debounced online product search. It waits until typing has paused, posts the query to
 * the products API, converts the JSON reply into Product items and reports back through
 * Home.networkHandler. The debounce relies on Home.lastSyncTime, which the search text watcher
 * updates on every keystroke. The handler receives code 3 with a SearchResults payload on success,
 * 2 when the reply is the no-connection marker, and 1 when the answer is not OK or cannot be
 * parsed. The task sleeps and posts over the network, so it blocks whatever thread runs it.
 */
package com.soltebex.shoppingleeks;

import android.database.Cursor;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchOnlineTask implements java.lang.Runnable {
   @Override
public final void run() {
		JSONObject jsonReceivedData;
		String textoBusqueda;
		String textoBusquedaVariable;
		long ahora = Calendar.getInstance().getTimeInMillis();
		JSONArray jsonProds= null;
		// recoger texto de busqueda
		textoBusqueda = Home.searchBox.getText().toString();
	
		// esperar hasta que pasen 700 ms desde la última pulsación antes de lanzar
			
			textoBusquedaVariable = textoBusqueda;
			// Polls in 300 ms steps until at least 700 ms have passed since the last keystroke.
			// For example, if the task starts 100 ms after a keystroke, it checks at 100, 400 and
			// about 700 ms, then proceeds. A new keystroke during the wait moves lastSyncTime
			// forward and extends the loop.
			while ((ahora - Home.lastSyncTime) < 700L){
				try {
				Thread.sleep(300);
				} catch (InterruptedException e) {
				}
				ahora = Calendar.getInstance().getTimeInMillis();
				DebugLog.log("buscando", "esperando - " + textoBusqueda);
			}
			
			// comprobar que el texto de busqueda no han cambiado durante este tiempo
			if (textoBusquedaVariable.equals(Home.searchBox.getText().toString())){

				DebugLog.log("buscando", "lanzo búsqueda online:" + textoBusquedaVariable);
				// enviar datos con el campo de búsqueda
				JSONObject jsonSendData = new JSONObject();
				List <NameValuePair> nvps = new ArrayList <NameValuePair>();
				try {
					jsonSendData.put("usuario", Home.userLogin);
					jsonSendData.put("so", "ANDROID");
					jsonSendData.put("busqueda", textoBusqueda);
					jsonSendData.put("codigoAppParalela", Home.accessRights.resid);
					jsonSendData.put("pagina", "1");
					// Only when the enabled right is missing is proveid 0 added. JSON put failures
					// are only printed, so the request is still sent with whatever fields were
					// set.
					if (!Home.accessRights.enabled)
					jsonSendData.put("proveid", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				nvps.add(new BasicNameValuePair("datos", jsonSendData.toString()));
				DebugLog.log("envio", jsonSendData.toString());
				Home.savedText = new HttpPoster().postForm("https://www.shopping-lists.example/api/dameprods550.php", nvps);
				DebugLog.log("recibidonline", Home.savedText);
				
				// A reply equal to the -NOCONEXION- marker is reported as code 2 without being
				// parsed; the raw reply stays in the shared Home.savedText.
				if (Home.savedText.equals("-NOCONEXION-")){
					Home.networkHandler.sendEmptyMessage(2);
				}else{

				try {
					jsonReceivedData = new JSONObject(Home.savedText);
					String respuesta = jsonReceivedData.getString("respuesta");
					if (respuesta.equals("OK")){
						try{
							// A missing prods array is tolerated: jsonProds stays null, and an
							// empty result list is still sent with code 3.
							jsonProds = jsonReceivedData.getJSONArray("prods");
						} catch (JSONException e){
							e.printStackTrace();
						}
	
						ArrayList<Product> items = new ArrayList<Product>();
						if (jsonProds != null){
							for (int i = 0; i < jsonProds.length(); i++){
								JSONObject jsonProd;
								Product prodTemp = new Product();

								try {
									jsonProd = jsonProds.getJSONObject(i);
									prodTemp.searchText = textoBusqueda;
									prodTemp.onlineId = jsonProd.getLong("id");
									prodTemp.secondName = jsonProd.getString("nombre2");
									// A non-empty formato is appended to the second name after a
									// space, so nombre2 "Leche" with formato "1L" gives "Leche
									// 1L".
									if (!jsonProd.getString("formato").equals(""))
													prodTemp.secondName += " " + jsonProd.getString("formato");
									prodTemp.name = jsonProd.getString("nombre1");
									prodTemp.unitName = jsonProd.getString("u_nombre");
									prodTemp.categoryName = jsonProd.getString("c_nombre");
									prodTemp.providerName = jsonProd.getString("pv_nombre");
									prodTemp.ownerId = jsonProd.getInt("pvid");
									prodTemp.providerEmail = jsonProd.getString("pv_email");
									prodTemp.price = Float.valueOf(jsonProd.getString("precio"));
									prodTemp.hasPhoto = jsonProd.getBoolean("tienefoto");
									prodTemp.hasSheet = jsonProd.getBoolean("tieneficha");
									prodTemp.onPromotion = jsonProd.getBoolean("espromocion");
									// udsxbulto is optional and defaults to 0 units per pack when
									// it is absent.
									prodTemp.unitsPerPack = (float) jsonProd.optDouble("udsxbulto", 0);
									prodTemp.packCategory = jsonProd.getString("catbulto");
									prodTemp.isOnline = true;
									prodTemp.saleType = jsonProd.getInt("tipoventa");
									prodTemp.readOnly = true;
									// Only the first result, where i is 0, has showListTitle set.
									prodTemp.showListTitle = (i == 0);
									prodTemp.toConsult = (jsonProd.getInt("aconsultar") == 1);

									prodTemp.icons = jsonProd.getString("iconos");

									// averiguar si lo tengo importado
									String queryImportado = "SELECT uuidprodlocal FROM prodsonlineimportados where idprodonline="+jsonProd.getInt("id");
									// Links the online product to its local copy when
									// prodsonlineimportados has a row for its id; otherwise
									// productId is left unset.
									Cursor yaImportado = Home.database.rawQuery(queryImportado, null);
									if (yaImportado.getCount() > 0){
										yaImportado.moveToFirst();
										 prodTemp.productId = yaImportado.getString(0);
									}
									yaImportado.close();
									// averiguar proveedor local de este proveedor online 
									String queryProveedorLocal = "SELECT uuidprovlocal FROM provsonlineimportados where idprovonline="+jsonProd.getInt("pvid");
									// The online provider id pvid is looked up in the same way,
									// setting localProviderId only when a local provider has been
									// imported for it.
									Cursor provLocalCursor = Home.database.rawQuery(queryProveedorLocal, null);
									if (provLocalCursor.getCount() > 0){
										provLocalCursor.moveToFirst();
										prodTemp.localProviderId = provLocalCursor.getString(0);
									}
									provLocalCursor.close();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The item is added even if a JSON field failed partway, so the
								// results can hold partly filled products that keep the fields
								// read before the failure.
								items.add(prodTemp);
							}
						}
						// enviar mensaje con nuevos productos
						SearchResults datosEnviar = new SearchResults();
						// query records the text these results belong to, which matched the box
						// contents checked after the wait.
						datosEnviar.query = textoBusqueda;
						datosEnviar.items = items;
						Message mensaje = new Message();
						mensaje.obj = datosEnviar;
						mensaje.what = 3;
						Home.networkHandler.sendMessage(mensaje);
					}else{
						Home.networkHandler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// An unparseable reply or a missing respuesta key is reported as code 1, the
					// same as a non-OK answer.
					Home.networkHandler.sendEmptyMessage(1);
				}
				
				}
				
			
			}
			else {
				DebugLog.log("buscando", "busqueda no lanzada : " + textoBusqueda);
			}
	}
 };
