/*
 * Sends the migrated account details to the backend and reports the result through
 * MigrarMiCuenta.saveHandler. It first reads the chosen country's currency code, currency symbol
 * and phone prefix from the local paises table. It then builds the new login from the prefix plus
 * the trimmed phone. The success and expected failure answers use saveHandler codes 5, 6 and 7,
 * and 0 means no connection. Unknown answers and parse failures go to refreshHandler as code 2.
 */
package com.soltebex.shoppingleeks;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class SendMigrationTask implements Runnable {

	SendMigrationTask(MigrarMiCuenta migracion) {
		this.migracion = migracion;
	}
	
	private MigrarMiCuenta migracion;
	
	public final void run() {

		JSONObject obj = new JSONObject();
		try {
			
			// Buscar moneda y prefijo del pais
			Cursor c = Home.database.rawQuery("SELECT codigomoneda,simbolomoneda,prefijo FROM paises WHERE codigo=?", new String[] {migracion.countryCode});	
			c.moveToFirst();
			// The currency code is stored app-wide, while the symbol goes to the screen's currency
			// field.
			Home.currencyCode = c.getString(0);
			migracion.currency = c.getString(1);
			String prefijos = c.getString(2);
			c.close();
			
			obj.put("usuario", Home.userLogin);
			obj.put("seccion", "MIUSUARIO");
			obj.put("nombreres", migracion.restaurantNameInput.getText().toString());
			// put replaces the earlier usuario value, so the request carries migracion.username,
			// not Home.userLogin.
			obj.put("usuario", migracion.username);
			obj.put("pais", migracion.countryCode);
			obj.put("moneda", migracion.currency);
			// For example, prefix "+34" and phone " 600111222 " give "+34600111222".
			String usuarionuevo=prefijos + migracion.phoneInput.getText().toString().trim();
			obj.put("usuarionuevo", usuarionuevo);
			obj.put("clave",migracion.newPasswordInput.getText().toString());
			// Actualizar nombre de usuario
			migracion.username=usuarionuevo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Enviamos la peticion http
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("datos", obj.toString()));
		HttpPoster poster=new HttpPoster();
		// The reply stays in migracion.serverResponse, which the code 5 handler checks for
		// emptiness.
		migracion.serverResponse = poster.postForm("https://www.backend.example/api/tomadatos450.php", nameValuePairs); 
		
		// Procesamos el resultado
		if (migracion.serverResponse.equals("-NOCONEXION-")){
			// Mostrar mensaje
			MigrarMiCuenta.saveHandler.sendEmptyMessage(0);
		} else{			
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(migracion.serverResponse);
				if (jsonObject.getString("respuesta").equals("ACTUALIZADO")){
					// OK
					MigrarMiCuenta.saveHandler.sendEmptyMessage(5);
				}else if (jsonObject.getString("respuesta").equals("NOACTIVO")){
					// Error
					MigrarMiCuenta.saveHandler.sendEmptyMessage(6);
				}else if (jsonObject.getString("respuesta").equals("NOEXISTE")){
					// Error
					MigrarMiCuenta.saveHandler.sendEmptyMessage(7);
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
