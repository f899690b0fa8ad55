/*
 * Asks the server to send a new password for loginUser, the name that resendPassword stores, and
 * reports the result on loginHandler. OKREENVIO sends 6, and also 0 on the caller's resultHandler
 * when one was given. INACTIVO sends 4 and CLAVEMAL sends 2. Any other answer sends 1, and no
 * connection or an unreadable reply sends 5.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class PasswordResetTask implements Runnable 
{

		PasswordResetTask(AccountManager accountManager) 
		{
			super(); 
		} 
		
		public final void run() 
		{
			List<NameValuePair> pares = new ArrayList<NameValuePair>(2);
	        JSONObject mensaje=new JSONObject();
	        JSONObject datos=new JSONObject();
	        try {
	        	datos.put("usuario", AccountManager.loginUser);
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
				 
				try {
					
					JSONObject myjson=new JSONObject(response);
					if (myjson.getString("respuesta").equals("OKREENVIO"))
					{
						AccountManager.loginHandler.sendEmptyMessage(6);
						// resultHandler comes from the AccountManager constructor and may be null.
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
