/*
 * Background half of the user update. It posts a "MIUSUARIO" request with the current login, the
 * new login from the phone field, the name, the mail-copy flag and, only when typed, the new
 * password, and keeps the raw reply in activity.serverResponse. "ACTUALIZADO" stores the name and
 * role label in preferences and then sends 5 to secondHandler. "YAEXISTE" sends 2 there, and a
 * reply that is not a JSON object sends 0 to thirdHandler.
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

final class UserSaveTask implements Runnable {
	private UserSaveClickListener saveClickListener;
	UserSaveTask(UserSaveClickListener listener) {
		saveClickListener = listener;
	}

	@Override
	public final void run() {

		JSONObject request = new JSONObject();
		try {
			// Still the login from before this edit; the new one travels as "usuarionuevo".
			request.put("usuario", Home.userLogin); // usuario original (el login anterior)
			request.put("seccion", "MIUSUARIO");
			request.put("usuarionuevo", saveClickListener.activity.telefonoField.getText().toString());
			request.put("nombre", saveClickListener.activity.nombreField.getText().toString());
			// An empty password field leaves "clave" out of the request.
			if (!saveClickListener.activity.claveField.getText().toString().equals("")) {
				request.put("clave", saveClickListener.activity.claveField.getText().toString());				
			}			
			request.put("copiamail", (saveClickListener.activity.recibirCheckBox.isChecked()) ? "1" : "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		nvPairs.add(new BasicNameValuePair("datos", request.toString())); 
		HttpPoster poster = new HttpPoster();
		saveClickListener.activity.serverResponse = poster.postForm("https://backend.example/app/tomadatos450.php", nvPairs);  			
		try {
			// The "-NOCONEXION-" marker checked in the other tasks is not a JSON object, so here
			// it lands in the catch below and is reported as code 0.
			JSONObject reply = new JSONObject(saveClickListener.activity.serverResponse);
			if (reply.getString("respuesta").equals("ACTUALIZADO")) {
				SharedPreferences.Editor userFileEditor = saveClickListener.activity.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE).edit();
				String userName = saveClickListener.activity.nombreField.getText().toString();
				userName = (userName == null) ? "" : userName;
				String userRole = Home.isAdmin ? saveClickListener.activity.context.getString(R.string.encargado) : "";
				userFileEditor.putString("usuarioNombre", userName);
				userFileEditor.putString("usuarioCargo", userRole);
				// Written on this thread before the message is sent, so the preferences are
				// already updated when the handler closes the screen.
				userFileEditor.apply();   
				Home.lastValue = userName;
				MiCuenta_miusuario.secondHandler.sendEmptyMessage(5);
			} else if (reply.getString("respuesta").equals("YAEXISTE")) {
				MiCuenta_miusuario.secondHandler.sendEmptyMessage(2);
			}			
		} catch (JSONException e) {
			e.printStackTrace();        				
			MiCuenta_miusuario.thirdHandler.sendEmptyMessage(0);
		}
	}
}
