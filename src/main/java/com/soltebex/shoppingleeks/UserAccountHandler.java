/*
 * Applies the loaded user account on the UI thread. Code 5 re-parses activity.serverResponse,
 * fills the name and phone fields and sets the mail-copy checkbox. It also stores the name and a
 * role label in preferences and copies the name to Home.lastValue. Code 3 means no connection and
 * closes the screen; 6 and 7 report an inactive or unknown user, 0 a general error, and every
 * branch dismisses the progress dialog.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class UserAccountHandler extends Handler {
	private MiCuenta_miusuario activity;
	UserAccountHandler(MiCuenta_miusuario activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		JSONObject jobject;
		switch (msg.what) {    	
			case 5: //OK
				try {
					jobject = new JSONObject(activity.serverResponse);
					activity.nombreField.setText(jobject.getString("nombre"));
					// The server's "usuario" value is the login, shown in the phone field.
					activity.telefonoField.setText(jobject.getString("usuario"));
					SharedPreferences.Editor userFileEditor = activity.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE).edit();
					String userName = jobject.getString("nombre");
					userName = (userName == null) ? "" : userName;
					// The role label is the "encargado" string for admins and empty otherwise.
					String userRole = Home.isAdmin ? activity.context.getString(R.string.encargado) : "";
					userFileEditor.putString("usuarioNombre", userName);
					userFileEditor.putString("usuarioCargo", userRole);
					userFileEditor.apply();     
					Home.lastValue = userName;
					// Only the exact string "1" checks the box; "0" or any other value unchecks
					// it, while a missing key throws and leaves it as it was.
					if (jobject.getString("copiamail").equals("1")) {
						activity.recibirCheckBox.setChecked(true);
					} else {
						activity.recibirCheckBox.setChecked(false);
					}    
				} catch (JSONException e) {
					e.printStackTrace();
				}		
				// Outside the try so a missing key still closes the progress dialog.
				activity.progressDialog.dismiss();
				break;
			case 3: // NOCONEXION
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
			case 0: // ERROR grave
				activity.progressDialog.dismiss(); 
				Toast.makeText(activity.context, activity.context.getString(R.string.error), Toast.LENGTH_LONG).show();
				break;
		}     
	}
}
