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
		JSONObject jobject = new JSONObject();
		try {
			jobject.put("usuario", Home.userLogin);
			jobject.put("seccion", "MIRESTAURANTE");
			jobject.put("nombreres", saveClickListener.activity.nombreField.getText().toString());
			jobject.put("pais", saveClickListener.activity.paisField.getText().toString());								
			jobject.put("cp", saveClickListener.activity.codigoPostalField.getText().toString());
			jobject.put("localidad", saveClickListener.activity.localidadField.getText().toString());
			jobject.put("direccion", saveClickListener.activity.direccionField.getText().toString());
			jobject.put("moneda", saveClickListener.activity.monedaField.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DebugLog.log("envio", jobject.toString());
		List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		nvPairs.add(new BasicNameValuePair("datos", jobject.toString())); 
		HttpPoster hp = new HttpPoster();
		saveClickListener.activity.serverResponse = hp.postForm("https://backend.example/app/tomadatos450.php", nvPairs);  			
		if (saveClickListener.activity.serverResponse.equals("-NOCONEXION-")) {
			MiCuenta_mirestaurante.secondHandler.sendEmptyMessage(0);        		    				
		} else { // recibo OK
			try {
				final JSONObject jobject2 = new JSONObject(saveClickListener.activity.serverResponse);
				if (jobject2.getString("respuesta").equals("ACTUALIZADO")) {												
					MiCuenta_mirestaurante.secondHandler.sendEmptyMessage(5);
				} else if (jobject2.getString("respuesta").equals("NOACTIVO")) {
					MiCuenta_mirestaurante.handler.sendEmptyMessage(6);
				} else if (jobject2.getString("respuesta").equals("NOEXISTE")) {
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
