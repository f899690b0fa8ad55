/*
 * Checks a PIN against the server for the account named by countryPrefix + userId and reports the
 * result on loginHandler. On IDENTOK it stores the returned name, and the manager role for
 * administrators, in preferences, then posts 3. Any other answer posts 13, and no connection posts
 * 5.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class PinVerifier implements Runnable 
{	
		private String pin;

		PinVerifier(PinDialogListener pinDialogListener, String pin) 
		{
			super();
			this.pin = pin;
		}
			
		
		public final void run() 
		{	
			List<NameValuePair> pares = new ArrayList<NameValuePair>(2);
			JSONObject mensaje=new JSONObject();
			JSONObject datos=new JSONObject();
	            
	        try {
	        	// After a registration this is the prefix plus the bare name. After a PINERROR
	        	// login, countryPrefix is empty and userId already holds the prefixed name. Both
	        	// give the same full name, for example "P1" + "ana" or "" + "P1ana".
	        	datos.put("usuario", AccountManager.countryPrefix+AccountManager.userId);
	        	datos.put("pin", pin);
	        	datos.put("so", "ANDROID");
	        	mensaje=datos;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		    pares.add(new BasicNameValuePair("datos", mensaje.toString()));
	        String direccionweb = "https://www.app-server.example/api/identificacion550.php";
	        DebugLog.debug("envio", direccionweb + " : " + AccountManager.countryPrefix + AccountManager.userId);
	        HttpPoster httpPoster = new HttpPoster();
	        String respuesta = httpPoster.postForm(direccionweb, pares);
	        
	        DebugLog.debug("recibo", respuesta);
			if(respuesta.equals("-NOCONEXION-")) 
				AccountManager.loginHandler.sendEmptyMessage(5);
			else {
				//Lee el mensaje
				try {
					
					// If this parse or any field read fails, 5 is sent, as with no connection.
					JSONObject myjson=new JSONObject(respuesta);
					
					if (myjson.getString("respuesta").equals("IDENTOK"))
					{
						//Reemplaza el nombre
						Context context = AccountManager.appContext;
						SharedPreferences settings = context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = settings.edit();
						String nom = myjson.getString("nombre");
						if (nom == null) {nom = "";}
						String cargo = "";
						// The role gets the manager label only for administrators; otherwise the
						// stored role is emptied.
						if (myjson.getBoolean("administrador")) {cargo = AccountManager.appContext.getString(R.string.encargado);}
		 
						prefsEditor.putString("usuarioNombre", nom);
						prefsEditor.putString("usuarioCargo", cargo);
						prefsEditor.apply();
						// Home.lastValue follows the display name that was just stored.
						Home.lastValue = nom;
						
						//Pantalla menu
						AccountManager.loginHandler.sendEmptyMessage(3);
					}
					else //Pin incorrecto
					{
						AccountManager.loginHandler.sendEmptyMessage(13);
						
					}
								
				}catch(JSONException e) {
					e.printStackTrace();
					AccountManager.loginHandler.sendEmptyMessage(5);
				}
			}
			
		}
					
	}
