/*
 * Background job that fetches the logged-in user's restaurant data. It posts the login as JSON in
 * a "datos" form field and then signals MiCuenta_mirestaurante.handler with a code: 0 no
 * connection, 5 OK, 6 user not active, 7 user not found, 2 any other reply or unparseable JSON.
 */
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
		JSONObject request = new JSONObject();
		try {
			request.put("usuario", Home.userLogin);				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("datos", request.toString()));	
		DebugLog.log("envio", request.toString());
		HttpPoster poster = new HttpPoster();
		// The reply is kept on the activity because the handler re-parses serverResponse on the UI
		// thread, so it must be stored before any message below is sent.
		activity.serverResponse = poster.postForm("https://backend.example/app/damedatos450.php", params); 
		DebugLog.log("recibo", activity.serverResponse);
		// The marker is checked before parsing because it is not a JSON object, and new JSONObject
		// would throw on it.
		if (activity.serverResponse.equals("-NOCONEXION-")) { 
			MiCuenta_mirestaurante.handler.sendEmptyMessage(0);
		} else {
			try {
				JSONObject reply = new JSONObject(activity.serverResponse);			    
				if (reply.getString("respuesta").equals("OK")) {						
					MiCuenta_mirestaurante.handler.sendEmptyMessage(5);	
				} else if (reply.getString("respuesta").equals("NOACTIVO")) {						
					MiCuenta_mirestaurante.handler.sendEmptyMessage(6);		
				} else if (reply.getString("respuesta").equals("NOEXISTE")) {						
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
