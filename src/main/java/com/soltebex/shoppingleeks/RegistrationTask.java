/*
 * Registers a new account. It resolves the currency and prefix for the chosen country, then posts
 * the account details with the prefixed user name. On REGISTRADO it wipes the local catalog, list
 * and sync tables and aligns the clock with a TIMESTAMP request before posting 7 on
 * registerHandler. CODIGOMAL posts 11 and YAEXISTE posts 8. No connection posts 5 and an
 * unreadable reply posts 9. Any other answer posts nothing.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class RegistrationTask implements Runnable 
{
		private String password;
		/**
		 * owner supplies the country and receives the raw reply in registrationResponse.
		 */
		private AccountManager owner;
		private String unlockCode;

		RegistrationTask(AccountManager accountManager, String password, String unlockCode) 
		{
			super();
			owner = accountManager;
			this.password = password;
			this.unlockCode = unlockCode;
		}
			
		
		public final void run() 
		{
			//Seleccionar valores del país
	        Cursor returnCursor = Home.database.rawQuery("SELECT codigomoneda,simbolomoneda,prefijo FROM paises WHERE codigo=?",new String[]{owner.country});	
	        // owner.country must match a paises row, because the first row's columns are read
	        // directly.
	        returnCursor.moveToFirst();
	        
	        Home.currencyCode = returnCursor.getString(0);
	        Home.currencySymbol = returnCursor.getString(1);
	        // countryPrefix stays set after registering, so a later PIN check can prefix the bare
	        // userId.
	        AccountManager.countryPrefix = returnCursor.getString(2);
	    	returnCursor.close();
	        
	        // SyncState supplies the onlineSupplier and resid values that are sent below.
	        SyncState appConfig = new SyncState();
	        
	        List<NameValuePair> pares = new ArrayList<NameValuePair>(2);
	        JSONObject mensaje=new JSONObject();
	        JSONObject datos=new JSONObject();

	        try {
	        	datos.put("registrando", true);
	        	// With prefix "P1" and userId "ana", the account is created as "P1ana".
	        	datos.put("usuario", AccountManager.countryPrefix +AccountManager.userId);
	        	datos.put("clave", password);
	        	datos.put("copiamail", "1");
	        	datos.put("nombreres",AccountManager.restaurantName);
	        	datos.put("pais", owner.country);
	        	datos.put("moneda", Home.currencyCode);
	        	datos.put("hacepedidos", "1");
	        	datos.put("codesobliga", appConfig.onlineSupplier);
	        	datos.put("codigoDesbloqueo",unlockCode);
	        	datos.put("codigoAppParalela",appConfig.resid);
	        	datos.put("so", "ANDROID");
				mensaje=datos;
			} catch (JSONException e) {
				e.printStackTrace();
			}

	        DebugLog.debug("envioRegistro", AccountManager.countryPrefix + AccountManager.userId);
		    pares.add(new BasicNameValuePair("datos", mensaje.toString()));
	        String direccionweb = "https://www.app-server.example/api/registro540.php";
	        HttpPoster httpPoster = new HttpPoster();
	        owner.registrationResponse = httpPoster.postForm(direccionweb, pares);

	        DebugLog.debug("respuestaRegistro", owner.registrationResponse);
				if(owner.registrationResponse.equals("-NOCONEXION-")) 
					AccountManager.registerHandler.sendEmptyMessage(5);
				else {
					//Lee el mensaje
					try {
						JSONObject myjson = new JSONObject(owner.registrationResponse);
						if(myjson.getString("respuesta").equals("REGISTRADO"))
						{ 
							
							// The clock step below reads the static SyncManager.context.
							new SyncManager(AccountManager.appContext);
							// The "1=1" clause matches every row, so each of these tables is
							// emptied completely before the clock step.
							Home.database.delete("sincrototal", "1=1",null);
							Home.database.delete("productos", "1=1", null);
							Home.database.delete("categorias", "1=1", null);
							Home.database.delete("unidades", "1=1", null);
							Home.database.delete("proveedores", "1=1", null);
							Home.database.delete("listacompra", "1=1", null);
							Home.database.delete("provsonlineimportados", "1=1", null);
							Home.database.delete("prodsonlineimportados", "1=1", null);
							Home.database.delete("notificaciones", "1=1", null); 
							
							//Realiza un timeStamp directamente para sincronizar los relojes
							
							JSONObject message=new JSONObject();
							JSONObject data=new JSONObject();
							
					        try {
					        	data.put("usuario", Home.userLogin);
					        	data.put("usinc", Home.incValue);
					        	data.put("accion", "TIMESTAMP");
					        	
					        	message=data;
							} catch (JSONException e) {
								e.printStackTrace();
							}
							List<NameValuePair> pairs = new ArrayList<NameValuePair>();
							pairs.add(new BasicNameValuePair("datos", message.toString()));
					        String url = "https://www.app-server.example/api/sincrototal600.php";
					        String response = new HttpPoster().postForm(url, pairs);
					        try {
					        	JSONObject myjResponse = new JSONObject(response);
					        	long timeStamp=myjResponse.getLong("timestamp");
					        	
					        	Calendar cal = Calendar.getInstance();
					        	long currentStamp = cal.getTimeInMillis() ;
					        	// dStamp is device time minus server time. A device reading
					        	// 1,000,500 against a server stamp of 1,000,000 stores a
					        	// diferenciaTS of 500; a device that is behind the server stores a
					        	// negative value.
					        	long dStamp = currentStamp - timeStamp;
					        	
					        	//Guarda el valor
					        	SharedPreferences settings = SyncManager.context.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
					        	// These values are written to the "Preferencias" file through
					        	// SyncManager.context, which the constructor call above provides.
					        	SharedPreferences.Editor prefsEditor = settings.edit();
					        	prefsEditor.putLong("diferenciaTS", dStamp);
					        	prefsEditor.putLong("timeStampServ", timeStamp);
					        	prefsEditor.apply();
					        	
					        	Home.lastStamp = timeStamp;
					        	Home.timeOffset = dStamp;
					        	
					        } catch (JSONException e) {}
							
							// Only AccountManager.currencyCode is cleared; Home.currencyCode keeps
							// the country's value.
							AccountManager.currencyCode ="";
							// A timestamp reply that fails to parse is ignored: Home.timeOffset is
							// not updated, and 7 is still sent.
							AccountManager.registerHandler.sendEmptyMessage(7);
						}
						else if(myjson.getString("respuesta").equals("CODIGOMAL"))
							AccountManager.registerHandler.sendEmptyMessage(11);
						else if(myjson.getString("respuesta").equals("YAEXISTE"))
							AccountManager.registerHandler.sendEmptyMessage(8);
						
					}
					catch(JSONException e) {
						e.printStackTrace();
						// Code 9 here, against 5 for no connection, separates an unreadable reply
						// from a post that never got through.
						AccountManager.registerHandler.sendEmptyMessage(9);
					}
					
				}
		}
	}
