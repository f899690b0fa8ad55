/*
 * Background half of the restaurant save. It builds a JSON request with the login, section
 * "MIRESTAURANTE" and six form values including moneda, posts it as "datos" and keeps the raw
 * reply in activity.serverResponse. "-NOCONEXION-" sends 0 and "ACTUALIZADO" sends 5, both to
 * secondHandler; "NOACTIVO", "NOEXISTE", other replies and unparseable JSON go to
 * MiCuenta_mirestaurante.handler as 6, 7 and 2. Each code means something only to the handler it
 * is sent to.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class RestaurantSaveTask implements Runnable {
	private RestaurantSaveClickListener saveClickListener;
	RestaurantSaveTask(RestaurantSaveClickListener listener) {
		saveClickListener = listener;
	}

	@Override
	public final void run() {
		JSONObject request = new JSONObject();
		try {
			request.put("usuario", Home.userLogin);
			// Posts to the same address as UserSaveTask; only this section value and the fields
			// differ.
			request.put("seccion", "MIRESTAURANTE");
			request.put("nombreres", saveClickListener.activity.nombreField.getText().toString());
			request.put("pais", saveClickListener.activity.paisField.getText().toString());								
			request.put("cp", saveClickListener.activity.codigoPostalField.getText().toString());
			request.put("localidad", saveClickListener.activity.localidadField.getText().toString());
			request.put("direccion", saveClickListener.activity.direccionField.getText().toString());
			request.put("moneda", saveClickListener.activity.monedaField.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DebugLog.log("envio", request.toString());
		List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		nvPairs.add(new BasicNameValuePair("datos", request.toString())); 
		HttpPoster poster = new HttpPoster();
		saveClickListener.activity.serverResponse = poster.postForm("https://backend.example/app/tomadatos450.php", nvPairs);  			
		// Compared before parsing, since new JSONObject would throw on the marker.
		if (saveClickListener.activity.serverResponse.equals("-NOCONEXION-")) {
			MiCuenta_mirestaurante.secondHandler.sendEmptyMessage(0);        		    				
		} else { // recibo OK
			try {
				final JSONObject reply = new JSONObject(saveClickListener.activity.serverResponse);
				if (reply.getString("respuesta").equals("ACTUALIZADO")) {												
					MiCuenta_mirestaurante.secondHandler.sendEmptyMessage(5);
				} else if (reply.getString("respuesta").equals("NOACTIVO")) {
					MiCuenta_mirestaurante.handler.sendEmptyMessage(6);
				} else if (reply.getString("respuesta").equals("NOEXISTE")) {
					MiCuenta_mirestaurante.handler.sendEmptyMessage(7);
				} else {						
					MiCuenta_mirestaurante.handler.sendEmptyMessage(2);
				}				
			} catch (JSONException e) {
				e.printStackTrace();        				
				MiCuenta_mirestaurante.handler.sendEmptyMessage(2);
			}        			
		}	
	}
}
