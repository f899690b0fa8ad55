/*
 * A tap asks the server to send the catalogue of the provider shown on the ficha screen. The first
 * tap posts the user login and provider id from a new thread through SendRequestRunnable and
 * thanks the user. Later taps only show a toast saying the request was already made.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class RequestClickListener implements View.OnClickListener {
	private Home_Proveedores_Zona_Ficha ficha;
	
	RequestClickListener(Home_Proveedores_Zona_Ficha ficha) {
		this.ficha = ficha;
	}
	
	@Override
	public final void onClick(View v) {
		// catalogRequested allows one request per screen. It is set before the thread starts, so
		// repeated taps send nothing more.
		if(ficha.catalogRequested) {
			Toast.makeText(ficha.context, ficha.getString(R.string.peticion_ya_realizada), Toast.LENGTH_SHORT).show();
		} else {
			ficha.catalogRequested = true;
			List <org.apache.http.NameValuePair> postparams = new ArrayList<org.apache.http.NameValuePair>();
			postparams.add(new BasicNameValuePair("usuario", Home.userLogin));
			postparams.add(new BasicNameValuePair("proveid", String.valueOf(ficha.providerId)));
						
			Thread solicitarcatalogo = new Thread(new SendRequestRunnable(this, postparams));
			solicitarcatalogo.start();
			
			// The thank-you toast does not wait for the server, and SendRequestRunnable discards
			// the reply.
			Toast.makeText(ficha.context, ficha.getString(R.string.solicitud_enviada_gracias), Toast.LENGTH_SHORT).show();
		}
	}
}
