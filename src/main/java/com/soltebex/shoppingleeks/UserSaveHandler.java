/*
 * Finishes a user account update on the UI thread. Code 5 makes the typed phone the new login and
 * the typed name Home.incValue, then closes the screen. Code 2 shows a non-cancelable email-in-use
 * dialog and keeps the form open, and code 0 reports an error; every branch dismisses the progress
 * dialog first.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UserSaveHandler extends Handler {
	private MiCuenta_miusuario activity;
	UserSaveHandler(MiCuenta_miusuario activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {    	
			case 5: // ACTUALIZADO
				// Home.userLogin changes only here, after the server accepted, because
				// UserSaveTask still sends the old login as "usuario".
				Home.userLogin = activity.telefonoField.getText().toString();
				Home.incValue = activity.nombreField.getText().toString();	        				        				
				Toast.makeText(activity.context, activity.context.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_LONG).show();
				activity.progressDialog.dismiss();														
				activity.finish();
				break;
			case 2: // EMAIL_EN_USO
				activity.progressDialog.dismiss();        				
				AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
				builder.setMessage(Home.context.getString(R.string.email_en_uso))
				       .setCancelable(false)
				       .setPositiveButton("OK", new OkDialogClickListener(this));
				AlertDialog alert = builder.create();
				alert.show();	
				break;
			case 0: // ERROR grave
				activity.progressDialog.dismiss();
				Toast.makeText(activity.context, activity.context.getString(R.string.error), Toast.LENGTH_LONG).show();
				break;
		}
	}
}
