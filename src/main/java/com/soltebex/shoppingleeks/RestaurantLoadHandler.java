/*
 * Applies the outcome of the restaurant data load on the UI thread, keyed by the codes
 * RestaurantDataLoader sends. Code 5 re-parses activity.serverResponse, fills the form and the
 * country and currency codes, then builds the spinners; the other codes show a toast. Every branch
 * dismisses activity.progressDialog, so that dialog must exist before the load starts, and only
 * code 0 also closes the screen.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class RestaurantLoadHandler extends Handler {
	private MiCuenta_mirestaurante activity;
	RestaurantLoadHandler(MiCuenta_mirestaurante activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		JSONObject jobject;
		switch (msg.what) {
			case 5: //OK
				try {
					jobject = new JSONObject(activity.serverResponse);
					activity.countryCode = jobject.getString("pais");
					// "España" or an empty country both become "ES" in countryCode, while
					// paisField still shows the raw value from the reply.
					if (activity.countryCode.equals("España") || activity.countryCode.equals("")) { activity.countryCode = "ES"; }
					activity.currencyCode = jobject.getString("moneda");
					activity.nombreField.setText(jobject.getString("nombreres"));
					activity.codigoPostalField.setText(jobject.getString("cp"));
					activity.paisField.setText(jobject.getString("pais"));
					activity.monedaField.setText(jobject.getString("moneda"));
					activity.localidadField.setText(jobject.getString("localidad"));
					activity.direccionField.setText(jobject.getString("direccion"));
					// Runs after countryCode and currencyCode are set so the spinners can start
					// from them; a JSONException on any missing key skips the remaining fields and
					// this call.
					activity.loadCountryAndCurrencySpinners();
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				// Outside the try so the progress dialog closes even when the reply lacks a field.
				activity.progressDialog.dismiss();
				break;
			case 0: // NOCONEXION
				activity.progressDialog.dismiss();
				Toast.makeText(activity.context, activity.context.getString(R.string.debe_tener_conexi_n_de_internet), Toast.LENGTH_LONG).show();
				activity.finish();
				break;
			case 6: //NOACTIVO
				Toast.makeText(activity.context, Home.context.getString(R.string.usuario_no_activo), Toast.LENGTH_LONG).show();
				activity.progressDialog.dismiss(); 
				break;
			case 7: //NOEXISTE
				Toast.makeText(activity.context, Home.context.getString(R.string.usuario_no_existe), Toast.LENGTH_LONG).show();
				activity.progressDialog.dismiss();
				break;
			case 2: // ERROR grave
				activity.progressDialog.dismiss(); 
				Toast.makeText(activity.context, activity.context.getString(R.string.error), Toast.LENGTH_LONG).show();
				break;
		}     
	}
}
