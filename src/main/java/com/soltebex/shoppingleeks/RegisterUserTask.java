/*
 * Registers a new user with the backend from the values on the form owned by the submit listener.
 * It builds a JSON object from the phone, name and password fields and from the stored address
 * fields, with fixed flags for mail copy, orders and OS. It posts that object as the datos form
 * field and keeps the reply in screen.activity.serverResponse. It reports through
 * MiCuenta_miusuario.thirdHandler: 3 for no connection, 5 for REGISTRADO, 2 for YAEXISTE and 0 for
 * a reply that cannot be parsed.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class RegisterUserTask implements Runnable {

	private UserSubmitClickListener screen;

	RegisterUserTask(UserSubmitClickListener activity) {
		this.screen = activity;
	}
	
	@Override
	public final void run() {

	    // Envio
	    JSONObject obj = new JSONObject();
	    try {
	    	
	    	// The phone number entered is sent as the user login.
	    	obj.put("usuario", screen.activity.telefonoField.getText().toString());
	    	obj.put("nombre", screen.activity.nombreField.getText().toString());
	    	obj.put("clave", screen.activity.claveField.getText().toString());
	    	obj.put("copiamail", "1");
	    	obj.put("nombreres", screen.activity.nombreResponsable);
	    	obj.put("cp", screen.activity.codigoPostal);
	    	obj.put("pais", screen.activity.pais);
	    	obj.put("localidad", screen.activity.localidad);
	    	obj.put("direccion", screen.activity.direccion);
	    	obj.put("hacepedidos", "1");
	    	obj.put("so", "ANDROID");

	    	   	
	    	
	    } catch (JSONException e) {
			e.printStackTrace();		
		}

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("datos", obj.toString()));
        // Enviamos la peticion http
        HttpPoster poster=new HttpPoster();
        
        // The reply is stored on the activity before parsing so that later handlers can read it.
        screen.activity.serverResponse = poster.postForm("https://www.backend.example/api/registro540.php", nameValuePairs); 

        DebugLog.log("respuesta", screen.activity.serverResponse);
        
		// Procesamos el resultado 
		if (screen.activity.serverResponse.equals("-NOCONEXION-")){
			// Error
			MiCuenta_miusuario.thirdHandler.sendEmptyMessage(3);
		} else{

			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(screen.activity.serverResponse);
				if (jsonObject.getString("respuesta").equals("REGISTRADO")){
					// OK - Registrado correctamente
					MiCuenta_miusuario.thirdHandler.sendEmptyMessage(5);
				}else if (jsonObject.getString("respuesta").equals("YAEXISTE")){
					// Error
					MiCuenta_miusuario.thirdHandler.sendEmptyMessage(2);
				}	
			} catch (JSONException e) {
				e.printStackTrace();
				// Error
				MiCuenta_miusuario.thirdHandler.sendEmptyMessage(0);
			}	
		}
	}
}
