/*
 * Posts the push token to the backend together with Home.userLogin and a per-install device id.
 * The device id is created and stored in the preferences the first time it is needed. run() waits
 * for postForm's reply and only logs it. The service argument is not kept.
 */
package com.soltebex.shoppingleeks;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class SendFirebaseTokenTask implements Runnable {

	private SharedPreferences prefs;
	private String refreshedToken;
	SendFirebaseTokenTask(MyFirebaseInstanceIDService service, String token, SharedPreferences prefs) {
		this.refreshedToken=token;
		this.prefs=prefs;
	}
	
	public final void run() {
		// Enviar el token al servidor
		if (!refreshedToken.isEmpty()){
			DebugLog.log("Firebase","Refreshed token obtenido");
			
			// Obtener el ID Dispositivo
			String idDevice = prefs.getString("deviceID", "");
			// The id is made once and saved with apply, so every later token refresh sends the
			// same device id for this install.
			if (idDevice.equals("")){
				idDevice = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("deviceID",idDevice);
				editor.apply();
			}
			DebugLog.log("Firebase","id device: " + idDevice);
			DebugLog.log("Firebase","user: " + Home.userLogin);
			
			// Montamos el objeto JSON
			JSONObject json = new JSONObject();
			try {
				json.put("usuario", Home.userLogin);
				json.put("setToken", refreshedToken);
				json.put("deviceID", idDevice);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The form has a single field, datos, holding the JSON text.
			List<NameValuePair> nameValuePairs = new ArrayList<>(2);
			nameValuePairs.add(new BasicNameValuePair("datos", json.toString()));
			// Para depurar
			DebugLog.log("Firebase envio","https://www.backend.example/api/setfirebasetoken100.php");
			// Enviamos la peticion http
			HttpPoster poster=new HttpPoster();
			String respuesta = poster.postForm("https://www.backend.example/api/setfirebasetoken100.php",nameValuePairs);
			// Para depurar
			DebugLog.log("Firebase recibo",respuesta);
			
		}
	}

}
