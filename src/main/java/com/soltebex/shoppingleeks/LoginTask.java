/*
 * Runs the password login. It resolves the country prefix from the local paises table, then posts
 * the user, password and platform as one JSON form field. It turns the server's answer into
 * loginHandler codes: 5 for no connection or an unreadable reply, 4 for INACTIVO, 12 for
 * USUARIONOACTIVADO, 13 for PINERROR, 2 for CLAVEMAL and 1 for any other answer.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in on a worker thread. On success it stores the profile, hands loginHandler to SyncManager for
 * a full import, and saves name and role to preferences.
 */
final class LoginTask implements Runnable 
{
		/**
		 * userSuffix is the name exactly as typed, without any country prefix.
		 */
		private String password,userSuffix;

		LoginTask(AccountManager accountManager, String username, String password) 
		{
			super();
			this.userSuffix = username;
			this.password = password;
		}
		
		public final void run() 
		{
			// Selecciona datos del pais
			if(AccountManager.loginCountryCode!=null&&AccountManager.loginCountryCode!="")
			{
				// When the country is found, the currency fields and lastPrefix are replaced and
				// loginUser is rebuilt. For example, prefix "P1" with the typed name "ana" gives
				// the loginUser "P1ana". With no match, loginUser keeps the value that login set.
				Cursor returnCursor = Home.database.rawQuery("SELECT codigomoneda,simbolomoneda,prefijo FROM paises WHERE codigo=?",new String[]{AccountManager.loginCountryCode});
				if(returnCursor.getCount()>0)
				{
		        	returnCursor.moveToFirst();
		        	
		        	Home.currencyCode = returnCursor.getString(0);
		        	Home.currencySymbol = returnCursor.getString(1);
		        	AccountManager.lastPrefix = returnCursor.getString(2);
		        	AccountManager.loginUser = AccountManager.lastPrefix + userSuffix; //recarga el nombre de usuario
				}
				
		    	returnCursor.close();
		    	
			}
			
			
			
			List<NameValuePair> pares = new ArrayList<NameValuePair>(2);
	        JSONObject mensaje=new JSONObject();
	        JSONObject datos=new JSONObject();
            
	        try {	        	
	        	datos.put("usuario", AccountManager.loginUser);
	        	datos.put("clave", password);
	        	datos.put("so", "ANDROID");
	        	
				mensaje=datos;
			} catch (JSONException e) {
				e.printStackTrace();
			}

	        pares.add(new BasicNameValuePair("datos", mensaje.toString()));
	        String direccionweb = "https://www.app-server.example/api/identificacion550.php";
	        DebugLog.debug("envio", direccionweb + " : " + AccountManager.loginUser);
	        HttpPoster httpPoster = new HttpPoster();
	        String response = httpPoster.postForm(direccionweb, pares);
	        
	        DebugLog.debug("recibo", response);
			// Code 5 is also sent from the catch below, when the reply isn't valid JSON or lacks a
			// key that is read, because getString and getBoolean throw JSONException on a missing
			// key.
			if(response.equals("-NOCONEXION-")) 
				AccountManager.loginHandler.sendEmptyMessage(5);
			else { 
				//Lee el mensaje
				try {
					
					JSONObject myjson=new JSONObject(response);
					
					// On IDENTOK this task sends no message itself; loginHandler is passed to
					// SyncManager instead.
					if (myjson.getString("respuesta").equals("IDENTOK"))
					{
						
						AccountManager.userId=myjson.getString("usuario");
						// It has the prefix already; a registration earlier in this run left its own.
						AccountManager.countryPrefix = "";
						AccountManager.isCommercial=myjson.getBoolean("escomercial");
						// If nombre is empty, the display name falls back to the user name.
						if (!myjson.getString("nombre").equals("")) AccountManager.displayName=myjson.getString("nombre");
						else AccountManager.displayName=myjson.getString("usuario");
						// An empty nombreres keeps the restaurant name that is already held.
						if (!myjson.getString("nombreres").equals("")) AccountManager.restaurantName = myjson.getString("nombreres");
						
						// Only a true value is copied, so a false reply never clears an earlier
						// true.
						if(myjson.getBoolean("registrosuave"))
							AccountManager.smoothRegistration = myjson.getBoolean("registrosuave");
						
						
						//Autoconfigura la moneda si no es vacía
						if(myjson.getString("codmoneda")!=null&&!myjson.getString("codmoneda").equals(""))
							AccountManager.currencyCode = myjson.getString("codmoneda");
						
						
						//El sistema de sincronización queda preparado
						new SyncManager(AccountManager.appContext);
						
						//Importar datos
						if(myjson.getBoolean("administrador"))
							SyncManager.messageWhat =3;
						else
							SyncManager.messageWhat = 0;
						// Administrators import with code 3 and everyone else with 0. Both
						// SyncManager statics are assigned before importAll is called.
						SyncManager.handler = AccountManager.loginHandler;
						SyncManager.importAll(AccountManager.userId);
						
						
						//Facturas
						if(myjson.getBoolean("tienefacturas"))
						{
							// When the account has invoices, the invoice-notify counter is reset
							// to 0 and the invoice menu is enabled. The invoice handler is only
							// messaged while Home is in the foreground.
							Context context = AccountManager.appContext;
							SharedPreferences settings = context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
				 	        SharedPreferences.Editor prefsEditor = settings.edit();
				 	        prefsEditor.putInt("notificarFactura",0);
				 	        prefsEditor.putBoolean("menuFacturas", true);
				 	        prefsEditor.apply();
				 	        
							if(Home.isForeground)
							{
								Home.invoiceHandler.sendEmptyMessage(0);
							}
						}
						
						//Autoconfigura el nombre automáticamente
						Context context = AccountManager.appContext;
						SharedPreferences settings = context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
			 	        SharedPreferences.Editor prefsEditor = settings.edit();
			 	       prefsEditor.putBoolean("usuarioConPrefijo", true);
						String nom = myjson.getString("nombre");
			 	        if (nom == null) {nom = "";}
			 	       String cargo = "";
			 	        // The name comes from the server. The role gets the manager label only for
			 	        // administrators. Each successful login also empties listaclientes.
			 	        if (myjson.getBoolean("administrador")) {cargo = AccountManager.appContext.getString(R.string.encargado);} 
			 	      
			 	        prefsEditor.putBoolean("escomercial", AccountManager.isCommercial);
			 	        prefsEditor.putString("listaclientes", "");
						prefsEditor.putString("usuarioNombre", nom);
						prefsEditor.putString("usuarioCargo", cargo);
						prefsEditor.apply();
						
						Home.lastValue = nom;
						// Home mirrors the commercial flag so that it matches what was just saved
						// in preferences.
						Home.isCommercial = AccountManager.isCommercial;
						

					}
					else if (myjson.getString("respuesta").equals("INACTIVO"))
						AccountManager.loginHandler.sendEmptyMessage(4);
					else if (myjson.getString("respuesta").equals("USUARIONOACTIVADO"))
						AccountManager.loginHandler.sendEmptyMessage(12);
					else if (myjson.getString("respuesta").equals("PINERROR"))
					{
						// The PIN dialog checks the PIN of countryPrefix + userId.
						AccountManager.userId = AccountManager.loginUser;
						// userId now holds the full prefixed name and countryPrefix is emptied, so
						// PinVerifier sends loginUser unchanged.
						AccountManager.countryPrefix = "";
						AccountManager.loginHandler.sendEmptyMessage(13);
					}
					else if (myjson.getString("respuesta").equals("CLAVEMAL"))
						AccountManager.loginHandler.sendEmptyMessage(2);
					else
						AccountManager.loginHandler.sendEmptyMessage(1);	
				}
				catch(JSONException e) {
					e.printStackTrace();
					AccountManager.loginHandler.sendEmptyMessage(5);
				}
				
			}
		}		
	}
