/*
 * Checks the customer code and CIF fields, then shows a shared progress dialog and sends both
 * values to the server on a new thread through ComprobarDatosRequestRunnable; DesbloquearHandler
 * later closes that dialog.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

final class ComprobarDatosClickListener implements View.OnClickListener 
{
	final Proveedor_Desbloquear activity;
	
	ComprobarDatosClickListener(Proveedor_Desbloquear activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		// The alarm is cancelled and customerCodeRequest is set before validation, so both happen
		// even when a field is empty. The flag makes DesbloquearHandler notify Home.uiHandler.
		Home.alarmManager.cancel(Home.alarmPendingIntent);
		activity.customerCodeRequest = true;
		final String codCliente = activity.customerCodeInput.getText().toString();
		final String cif = activity.cifInput.getText().toString();
		// The customer code is checked first, so with both fields empty only its message shows.
		if (codCliente.equals("") ) 
			Toast.makeText(activity.context, activity.getString(R.string.deberellenar_codcliente), Toast.LENGTH_SHORT).show();
		else if (cif.equals("") ) 
			Toast.makeText(activity.context, activity.getString(R.string.deberellenar_cif), Toast.LENGTH_SHORT).show();
		else 
		{	
			// Stored in a static field so DesbloquearHandler can dismiss it. Because it is
			// cancelable it may already be gone, which is why the handler checks isShowing.
			Proveedor_Desbloquear.progressDialog = new ProgressDialog(activity.context);
			Proveedor_Desbloquear.progressDialog.setMessage(activity.getString(R.string.comprobando_datos_restaurante));
			Proveedor_Desbloquear.progressDialog.setCancelable(true);
			Proveedor_Desbloquear.progressDialog.show();
			final Thread recepThread = new Thread(new ComprobarDatosRequestRunnable(this, codCliente, cif));
			recepThread.start();
		}
	}	
}
