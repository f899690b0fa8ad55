package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class RestaurantDataLoader implements Runnable {
	private MiCuenta_mirestaurante activity;
	RestaurantDataLoader(MiCuenta_mirestaurante activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		JSONObject jobject = new JSONObject();
		try {
			jobject.put("usuario", Home.userLogin);				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postForm2 = new ArrayList<NameValuePair>();
		postForm2.add(new BasicNameValuePair("datos", jobject.toString()));	
		DebugLog.log("envio", jobject.toString());
		HttpPoster hp2 = new HttpPoster();
		activity.serverResponse = hp2.postForm("https://backend.example/app/damedatos450.php", postForm2); 
		DebugLog.log("recibo", activity.serverResponse);
		if (activity.serverResponse.equals("-NOCONEXION-")) { 
			MiCuenta_mirestaurante.handler.sendEmptyMessage(0);
		} else {
			try {
				JSONObject jobject2 = new JSONObject(activity.serverResponse);			    
				if (jobject2.getString("respuesta").equals("OK")) {						
					MiCuenta_mirestaurante.handler.sendEmptyMessage(5);	
				} else if (jobject2.getString("respuesta").equals("NOACTIVO")) {						
					MiCuenta_mirestaurante.handler.sendEmptyMessage(6);		
				} else if (jobject2.getString("respuesta").equals("NOEXISTE")) {						
					MiCuenta_mirestaurante.handler.sendEmptyMessage(7);
				} else { // no debería pasar nunca						
					MiCuenta_mirestaurante.handler.sendEmptyMessage(2);
				}		
			} catch (JSONException e) {
				e.printStackTrace();
				MiCuenta_mirestaurante.handler.sendEmptyMessage(2);
			}
		}		
	}
}
