/*
 * Runs off the UI thread: posts the login, customer code and CIF as JSON, then turns the server's
 * reply into a message code for the static Proveedor_Desbloquear.handler.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends login, customer code and CIF to the same endpoint as the unlock code. The reply is stored
 * in responseJson, which handler cases 0 and 2 read.
 */
final class ComprobarDatosRequestRunnable implements Runnable {
	
	private ComprobarDatosClickListener owner;
	private String codCliente;
	private String cif;
	
	ComprobarDatosRequestRunnable(ComprobarDatosClickListener owner, String codCliente, String cif)
	{
		this.owner = owner;
		this.codCliente = codCliente;
		this.cif = cif;
	}
	
	@Override
	public void run() {
		final String respuesta;
		// A JSONException while building is only printed; the request is still sent with whatever
		// keys were already set.
		final JSONObject datos = new JSONObject();
		try {
			datos.put("usuario", Home.userLogin);
			datos.put("codcliente", codCliente);
			datos.put("cif", cif);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final HttpClientHelper httpClientHelper = new HttpClientHelper();
		final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The whole JSON object travels as a single form field named datos.
		nameValuePairs.add(new BasicNameValuePair("datos", datos.toString()));
		DebugLog.log("envio", datos.toString());
		respuesta = httpClientHelper.postForm("https://server.example/app/desbloqueo430.php", nameValuePairs);
		DebugLog.log("recibo",respuesta);
		// The reply text -NOCONEXION- counts as a failed connection and maps to 5, the same code
		// as an unreadable reply.
		if(respuesta.equals("-NOCONEXION-"))
		{
			Proveedor_Desbloquear.handler.sendEmptyMessage(5);
		}
		else
		{
			try {
				JSONObject resp = new JSONObject(respuesta);
				// Stored before the respuesta check, so it is also set for replies that end in
				// codes 1, 4 or 6.
				owner.activity.responseJson = resp;
				// OK gives 0, OKREPOSICION 1, YADESBLOQUEADO 2, NOACTIVO 6 and any other value 4.
				// A missing respuesta key throws and ends in 5.
				if(resp.getString("respuesta").equals("OK"))
				{
					Proveedor_Desbloquear.handler.sendEmptyMessage(0);	
				}
				else if (resp.getString("respuesta").equals("OKREPOSICION"))
				{
					Proveedor_Desbloquear.handler.sendEmptyMessage(1);
				}
				else if (resp.getString("respuesta").equals("YADESBLOQUEADO"))
				{
					Proveedor_Desbloquear.handler.sendEmptyMessage(2);
				}
				else if (resp.getString("respuesta").equals("NOACTIVO"))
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
