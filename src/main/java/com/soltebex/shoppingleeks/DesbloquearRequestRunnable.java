/*
 * On a background thread, posts the user login and unlock code as JSON and reduces the server
 * reply to a message code for Proveedor_Desbloquear.handler, storing the parsed reply in the
 * activity first.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class DesbloquearRequestRunnable implements Runnable {
	
	private DesbloquearClickListener owner;
	private String code;
	
	DesbloquearRequestRunnable(DesbloquearClickListener owner, String code)
	{
		this.owner = owner;
		this.code = code;
	}
	
	@Override
	public void run() {
		final String respuesta;
		// A JSONException while filling the object is only printed; the request goes out
		// regardless.
		final JSONObject datos = new JSONObject();
		try {
			datos.put("usuario", Home.userLogin);
			datos.put("codigo", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final HttpClientHelper httpClientHelper = new HttpClientHelper();
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Sent as one form field named datos, the same form ComprobarDatosRequestRunnable uses.
		nameValuePairs.add(new BasicNameValuePair("datos", datos.toString()));
		DebugLog.log("envio", datos.toString());
		respuesta = httpClientHelper.postForm("https://server.example/app/desbloqueo430.php", nameValuePairs);
		DebugLog.log("recibo_desbloqueo",respuesta);
		// The reply text -NOCONEXION- is treated as a failed connection.
		if(respuesta.equals("-NOCONEXION-"))
		{
			Proveedor_Desbloquear.handler.sendEmptyMessage(5);
		}
		else
		{
			try 
			{
				// Assigned before any respuesta check so the handler's cases 0 and 2 can read id
				// and nombre from it.
				owner.activity.responseJson = new JSONObject(respuesta);
				// OK maps to 0, OKREPOSICION to 1, YADESBLOQUEADO to 2, NOACTIVO to 6, and any other
				// respuesta to 4. Unparseable JSON or a missing respuesta maps to 5.
				if(owner.activity.responseJson.getString("respuesta").equals("OK"))
				{
					Proveedor_Desbloquear.handler.sendEmptyMessage(0);	
				}
				else if (owner.activity.responseJson.getString("respuesta").equals("OKREPOSICION"))
				{
					Proveedor_Desbloquear.handler.sendEmptyMessage(1);
				}
				else if (owner.activity.responseJson.getString("respuesta").equals("YADESBLOQUEADO"))
				{
					Proveedor_Desbloquear.handler.sendEmptyMessage(2);
				}
				else if (owner.activity.responseJson.getString("respuesta").equals("NOACTIVO"))
				{
					Proveedor_Desbloquear.handler.sendEmptyMessage(6);
				}
				else
					Proveedor_Desbloquear.handler.sendEmptyMessage(4);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				Proveedor_Desbloquear.handler.sendEmptyMessage(5);//ERROR
			}
		}
	}
	
			
}
