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

		JSONObject jobject = new JSONObject();
		try {
			jobject.put("usuario", Home.userLogin); // usuario original (el login anterior)
			jobject.put("seccion", "MIUSUARIO");
			jobject.put("usuarionuevo", saveClickListener.activity.telefonoField.getText().toString());
			jobject.put("nombre", saveClickListener.activity.nombreField.getText().toString());
			if (!saveClickListener.activity.claveField.getText().toString().equals("")) {
				jobject.put("clave", saveClickListener.activity.claveField.getText().toString());				
			}			
			jobject.put("copiamail", (saveClickListener.activity.recibirCheckBox.isChecked()) ? "1" : "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		nvPairs.add(new BasicNameValuePair("datos", jobject.toString())); 
		HttpPoster hp = new HttpPoster();
		saveClickListener.activity.serverResponse = hp.postForm("https://backend.example/app/tomadatos450.php", nvPairs);  			
		try {
			JSONObject jobject2 = new JSONObject(saveClickListener.activity.serverResponse);
			if (jobject2.getString("respuesta").equals("ACTUALIZADO")) {
				SharedPreferences.Editor userFileEditor = saveClickListener.activity.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE).edit();
				String tempString = saveClickListener.activity.nombreField.getText().toString();
				tempString = (tempString == null) ? "" : tempString;
				String tempString2 = Home.isAdmin ? saveClickListener.activity.context.getString(R.string.encargado) : "";
				userFileEditor.putString("usuarioNombre", tempString);
				userFileEditor.putString("usuarioCargo", tempString2);
				userFileEditor.apply();   
				Home.lastValue = tempString;
				MiCuenta_miusuario.secondHandler.sendEmptyMessage(5);
			} else if (jobject2.getString("respuesta").equals("YAEXISTE")) {
				MiCuenta_miusuario.secondHandler.sendEmptyMessage(2);
			}			
		} catch (JSONException e) {
			e.printStackTrace();        				
			MiCuenta_miusuario.thirdHandler.sendEmptyMessage(0);
		}
	}
}
