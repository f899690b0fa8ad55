/*
 * Starts saving the restaurant form. The same five fields as the next button must be non-empty.
 * Then a cancelable progress dialog is stored on the activity, where the save handlers dismiss it,
 * and a RestaurantSaveTask runs on a new thread; an empty field only shows a toast and sends
 * nothing.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

final class RestaurantSaveClickListener implements View.OnClickListener {
	final MiCuenta_mirestaurante activity;
	RestaurantSaveClickListener(MiCuenta_mirestaurante activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (!activity.nombreField.getText().toString().equals("") && 
			    !activity.paisField.getText().toString().equals("") &&
			    !activity.codigoPostalField.getText().toString().equals("") && 
			    !activity.localidadField.getText().toString().equals("") && 
			    !activity.direccionField.getText().toString().equals("")) {
			activity.progressDialog = new ProgressDialog(activity.context);
			activity.progressDialog.setMessage(activity.getString(R.string.guardando_datos));
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.show(); 
			// The task gets this listener and reaches the form through its activity field.
			new Thread(new RestaurantSaveTask(this)).start();
		} else {
			Toast.makeText(activity.context, Home.context.getString(R.string.debe_rellenar_campos), Toast.LENGTH_SHORT).show(); 
		}		
	}
}
