/*
 * Resets a password with the country prefix applied. It looks up the code from
 * resendPasswordWithCountry in paises and updates Home's currency fields and lastPrefix. It then
 * rebuilds loginUser from the prefix and the typed name and posts the name and prefix together.
 * Replies are handled as in PasswordResetTask: OKREENVIO sends 6, plus 0 on resultHandler.
 * INACTIVO sends 4, CLAVEMAL sends 2 and any other answer sends 1. No connection or an unreadable
 * reply sends 5.
 */
package com.soltebex.shoppingleeks;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class PrefixedPasswordResetTask implements Runnable 
{
		private String userSuffix;

		PrefixedPasswordResetTask(AccountManager accountManager, String username) 
		{
			super();
			this.userSuffix = username;
		} 
		
		public final void run() 
		{
			//Si hay prefijo aplicarlo a la hora de enviar
			if(AccountManager.loginCountryCode!=null)
			{
				// Only a null code skips the lookup; any other code, even an empty one, is
				// queried.
				Cursor returnCursor = Home.database.rawQuery("SELECT codigomoneda,simbolomoneda,prefijo FROM paises WHERE codigo=?",new String[]{AccountManager.loginCountryCode});
				
		        // With no matching country the entered name is sent as it is.
		        if(returnCursor.moveToFirst())
		        {
		        Home.currencyCode = returnCursor.getString(0);
		        Home.currencySymbol = returnCursor.getString(1);
		        AccountManager.lastPrefix = returnCursor.getString(2);
		        
		        // With prefix "P1" and the typed name "ana", the post carries usuario "P1ana" and
		        // prefijo "P1".
		        AccountManager.loginUser = AccountManager.lastPrefix + userSuffix;
		        }
		        
		    	returnCursor.close();
			}
			
			List<NameValuePair> pares = new ArrayList<NameValuePair>(2);
	        JSONObject mensaje=new JSONObject();
	        JSONObject datos=new JSONObject();
	        
	        try {
	        	// With no matching country code, loginUser is the entered name (set by
	        	// resendPasswordWithCountry) and lastPrefix keeps whatever earlier calls left in it.
	        	datos.put("usuario", AccountManager.loginUser);
	        	datos.put("prefijo", AccountManager.lastPrefix);
	        	datos.put("reenviarnuevaclave", true);
				mensaje=datos;
			} catch (JSONException e) {
				e.printStackTrace();
			}
	 
	        DebugLog.debug("envio", mensaje.toString());
	        pares.add(new BasicNameValuePair("datos", mensaje.toString()));
	        String direccionweb = "https://www.app-server.example/api/identificacion550.php";
	        HttpPoster httpPoster = new HttpPoster();
	        String response = httpPoster.postForm(direccionweb, pares);
	         
	        DebugLog.debug("recibo", response);
			if(response.equals("-NOCONEXION-")) 
				AccountManager.loginHandler.sendEmptyMessage(5);
			else { 
				//Lee el mensaje
				try {
					
					JSONObject myjson=new JSONObject(response);
					if (myjson.getString("respuesta").equals("OKREENVIO"))
					{
						AccountManager.loginHandler.sendEmptyMessage(6);
						// resultHandler is set by the AccountManager constructor and may be null.
						if(AccountManager.resultHandler!=null)
							AccountManager.resultHandler.sendEmptyMessage(0);
					}
					else if (myjson.getString("respuesta").equals("INACTIVO"))
						AccountManager.loginHandler.sendEmptyMessage(4);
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
