/*
 * Finishes a restaurant save on the UI thread. Code 0 reports no connection and closes the screen.
 * Code 5 re-reads respuesta from activity.serverResponse; on "ACTUALIZADO" it copies the name and
 * currency code into Home, looks up the currency symbol in the local paises table and stores code
 * and symbol in the preferences file. Any other answer shows the error toast, and both outcomes
 * close the activity.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class RestaurantSaveHandler extends Handler {
	private MiCuenta_mirestaurante activity;
	RestaurantSaveHandler(MiCuenta_mirestaurante activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		Cursor cursor;
		// Starts empty so a reply that fails to parse falls through to the error toast.
		String respuesta = "";
		switch (msg.what) {    	
			case 0: // NOCONEXION
				activity.progressDialog.dismiss();
				Toast.makeText(activity.context, activity.context.getString(R.string.debe_tener_conexi_n_de_internet), Toast.LENGTH_LONG).show();
				activity.finish();
				break;
			case 5:
				activity.progressDialog.dismiss();
				try {
					JSONObject jobject = new JSONObject(activity.serverResponse);
					respuesta = jobject.getString("respuesta");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (respuesta.equals("ACTUALIZADO")) {
					Home.restaurantName = activity.nombreField.getText().toString();
					Home.currencyCode = activity.monedaField.getText().toString();
					// Looks up by the code in monedaField, the same value just copied to
					// Home.currencyCode.
					cursor = Home.database.rawQuery("SELECT simbolomoneda FROM paises WHERE codigomoneda=?", 
							new String[] {activity.monedaField.getText().toString()});
					// A currency code with no row in paises leaves no symbol.
					Home.currencySymbol = cursor.moveToFirst() ? cursor.getString(0) : "";
					cursor.close();
					final SharedPreferences.Editor userFileEditor = activity.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE).edit();
					userFileEditor.putString("monedaCodigo", Home.currencyCode);
					userFileEditor.putString("monedaSimbolo", Home.currencySymbol);
					// apply writes asynchronously; the Home fields above already hold the same
					// values.
					userFileEditor.apply();
					Toast.makeText(activity.context, activity.context.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity.context, activity.context.getString(R.string.error), Toast.LENGTH_LONG).show(); 
				}				
				activity.finish();
				break;
		}
	}
}
