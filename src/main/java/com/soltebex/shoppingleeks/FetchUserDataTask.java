/*
 * Asks the backend for the logged-in user's account data on behalf of the migration screen, then
 * reports the outcome through MigrarMiCuenta.refreshHandler. The request is a single form field,
 * datos, that holds a JSON object with the user login. The raw reply is kept in
 * migracion.serverResponse, so code that runs after the message can parse it again. An OK reply
 * also stores the user's name and role in the shared preferences file and in Home.lastValue before
 * code 5 is sent. The other codes are 0 for no connection, 6 for NOACTIVO, 7 for NOEXISTE and 2
 * for any other answer or unparsable reply.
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

final class FetchUserDataTask implements Runnable {
	FetchUserDataTask(MigrarMiCuenta migracion) {
		this.migracion = migracion;
	}
	
	private MigrarMiCuenta migracion;
	public final void run() {
			

		// Montamos el objeto JSON
		JSONObject obj = new JSONObject();
		try {
			obj.put("usuario", Home.userLogin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("datos", obj.toString()));
		// Para depurar
		DebugLog.log("envio", obj.toString());		
		// Enviamos la peticion http
		HttpPoster poster=new HttpPoster();
		
		// The reply is stored on the screen before parsing, and the -NOCONEXION- string checked
		// below marks a request that could not reach the server.
		migracion.serverResponse = poster.postForm("https://www.backend.example/api/damedatos450.php",nameValuePairs); 
		
		// Para depurar
		DebugLog.log("recibo", migracion.serverResponse);	
		
		// Procesamos el resultado 
		if (migracion.serverResponse.equals("-NOCONEXION-")){
			// Error
			MigrarMiCuenta.refreshHandler.sendEmptyMessage(0);
		} else{
			
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(migracion.serverResponse);
				// A reply without a respuesta key throws JSONException and ends in the catch,
				// which gives code 2 like any unknown answer.
				if (jsonObject.getString("respuesta").equals("OK")){
					// OK
					// Obtener datos del usuario
					String usuarioNombre = jsonObject.getString("nombre");
					if (usuarioNombre==null) usuarioNombre="";
					String responsableCargo = "";
					
					// Persistencia
					SharedPreferences sharedPrefs = MigrarMiCuenta.appContext.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					// Only admins get the localized manager role string, and everyone else stores
					// an empty role, so usuarioCargo is overwritten on every OK reply.
					if (Home.isAdmin) responsableCargo= MigrarMiCuenta.appContext.getString(R.string.encargado);
					editor.putString("usuarioNombre", usuarioNombre);
					editor.putString("usuarioCargo", responsableCargo );
					// apply() updates the in-memory preferences at once and writes to disk in the
					// background, so code 5 is sent without waiting for the write.
					editor.apply();
					// Asignar el nombre cargado al inicio
					Home.lastValue=usuarioNombre;
				
					MigrarMiCuenta.refreshHandler.sendEmptyMessage(5);
				}else if (jsonObject.getString("respuesta").equals("NOACTIVO")){
					// Error
					MigrarMiCuenta.refreshHandler.sendEmptyMessage(6);
				}else if (jsonObject.getString("respuesta").equals("NOEXISTE")){
					// Error
					MigrarMiCuenta.refreshHandler.sendEmptyMessage(7);
				} else{
					// Error
					MigrarMiCuenta.refreshHandler.sendEmptyMessage(2);
				}		
			} catch (JSONException e) {
				e.printStackTrace();
				// Error
				MigrarMiCuenta.refreshHandler.sendEmptyMessage(2);
			}
		}
	}
}
