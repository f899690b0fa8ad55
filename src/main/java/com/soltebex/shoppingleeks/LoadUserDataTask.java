/*
 * Loads the logged-in user's account data for the MiCuenta_miusuario screen and reports the result
 * through MiCuenta_miusuario.handler. It posts the same request as the migration fetch: a datos
 * form field that holds a JSON object with the user login. It leaves the raw reply in
 * activity.serverResponse. On OK it saves the name and role in shared preferences through
 * activity.context and sets Home.lastValue before it sends code 5. The codes differ from the
 * migration fetch: 3 means no connection, 6 is NOACTIVO, 7 is NOEXISTE, and 0 covers unknown
 * answers and parse failures.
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

final class LoadUserDataTask implements Runnable {
	LoadUserDataTask(MiCuenta_miusuario activity) {
		this.activity = activity;
	}

	private MiCuenta_miusuario activity;
	public final void run() {
		
		// Montamos el objeto JSON
		JSONObject obj = new JSONObject();
		try {
			obj.put("usuario", Home.userLogin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("datos", obj.toString()));
		// Enviamos la peticion http
		HttpPoster poster=new HttpPoster();
		
		// The reply is kept on the activity so that the code 5 receiver can read the returned
		// fields from it later.
		activity.serverResponse = poster.postForm("https://www.backend.example/api/damedatos450.php",nameValuePairs); 
		
		// Para depurar
		DebugLog.log("recibo", activity.serverResponse);	
		// Procesamos el resultado 
		if (activity.serverResponse.equals("-NOCONEXION-")){
			// Error
			MiCuenta_miusuario.handler.sendEmptyMessage(3);
		} else{
			
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(activity.serverResponse);
				// A reply that has no respuesta key throws JSONException and is reported as code
				// 0, the same as an unrecognised answer.
				if (jsonObject.getString("respuesta").equals("OK")){
					// OK
					// Obtener datos del usuario
					String usuarioNombre = jsonObject.getString("nombre");
					if (usuarioNombre==null) usuarioNombre="";
					String responsableCargo = "";
					
					// Persistencia
					SharedPreferences sharedPrefs = activity.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					// The role is the localized manager string only for admins and is empty
					// otherwise, so a stale role never survives an OK reply.
					if (Home.isAdmin) responsableCargo=activity.context.getString(R.string.encargado);
					editor.putString("usuarioNombre", usuarioNombre);
					editor.putString("usuarioCargo", responsableCargo );
					// apply() does not block, so the handler message below can arrive before the
					// preferences are written to disk.
					editor.apply();
					// Asignar el nombre cargado al inicio
					Home.lastValue=usuarioNombre;
				
					MiCuenta_miusuario.handler.sendEmptyMessage(5);
				}else if (jsonObject.getString("respuesta").equals("NOACTIVO")){
					// Error
					MiCuenta_miusuario.handler.sendEmptyMessage(6);
				}else if (jsonObject.getString("respuesta").equals("NOEXISTE")){
					// Error
					MiCuenta_miusuario.handler.sendEmptyMessage(7);
				} else{
					// Error
					MiCuenta_miusuario.handler.sendEmptyMessage(0);
				}	
				
			} catch (JSONException e) {
				e.printStackTrace();
				// Error
				MiCuenta_miusuario.handler.sendEmptyMessage(0);
			}


			
			
		}	
	}
}
