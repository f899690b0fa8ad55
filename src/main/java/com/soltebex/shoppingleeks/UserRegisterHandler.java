/*
 * Completes a user registration on the UI thread. Code 5 makes the typed phone the login, keeps
 * the name in Home.incValue, marks the user as admin and persists all three. It then routes by the
 * button that started the request: the next button goes on to MiCuenta_invitar, any other to Home,
 * and the screen finishes. Codes 3, 2 and 0 only dismiss the dialog and toast no connection, email
 * in use or error, leaving the form open for another try.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UserRegisterHandler extends Handler {
	private MiCuenta_miusuario activity;
	UserRegisterHandler(MiCuenta_miusuario activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {    	
			case 5: // "OK", registro con éxito
				Home.userLogin = activity.telefonoField.getText().toString();
				Home.incValue = activity.nombreField.getText().toString();
				// A user registered from this screen always becomes admin.
				Home.isAdmin = true;
				SharedPreferences.Editor userFileEditor = activity.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE).edit();						
				userFileEditor.putString("usuario", Home.userLogin);	        				
				userFileEditor.putString("usinc", Home.incValue);
				userFileEditor.putBoolean("esadmin", Home.isAdmin);						
				userFileEditor.apply();	        
				activity.progressDialog.dismiss();	        			
				// clickedButtonId was set by UserSubmitClickListener when the request started.
				if (activity.clickedButtonId == R.id.boton_siguiente) {
					Toast.makeText(activity.context, activity.context.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_LONG).show();
					Intent invitarIntent = new Intent(activity.context, MiCuenta_invitar.class);
					invitarIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Marks the invite screen as opened from registration.
					invitarIntent.putExtra("enregistro", true);
					activity.startActivity(invitarIntent);
				} else {        					
					Toast.makeText(activity.context, Home.context.getString(R.string.registrado_correctamente), Toast.LENGTH_LONG).show();
					Intent homeIntent = new Intent(activity.context, Home.class);
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					activity.startActivity(homeIntent);
				}					
				activity.finish();
				break;
			case 3: // NOCONEXION
				activity.progressDialog.dismiss();
				Toast.makeText(activity.context, Home.context.getString(R.string.parece_no_conexion), Toast.LENGTH_LONG).show();
				break;
			case 2: // EMAIL_EN_USO
				activity.progressDialog.dismiss();
				Toast.makeText(activity.context, Home.context.getString(R.string.email_en_uso), Toast.LENGTH_LONG).show();
				break;
			case 0: // ERROR grave
				activity.progressDialog.dismiss();
				Toast.makeText(activity.context, activity.context.getString(R.string.error), Toast.LENGTH_LONG).show();
				break;
		}     
	}
}
