/*
 * Validates a new registration and starts RegisterUserTask. It records which button was pressed,
 * then requires matching passwords and a non-empty name, phone and password. A mismatch shows only
 * its own toast and a missing field shows the fill-in toast; a valid form gets a cancelable
 * progress dialog stored on the activity.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

final class UserSubmitClickListener implements View.OnClickListener {
	final MiCuenta_miusuario activity;
	UserSubmitClickListener(MiCuenta_miusuario activity) {	
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Saved before validation so that, once registration succeeds, UserRegisterHandler can
		// choose the next screen from it.
		activity.clickedButtonId = v.getId();
		boolean borrarfecha = true;
        
        if (!activity.claveField.getText().toString().equals(activity.claveRepetidaField.getText().toString())) {	// no coinciden las claves introducidas	
			borrarfecha = false;
			Toast.makeText(activity.context, Home.context.getString(R.string.clave_coincide), Toast.LENGTH_SHORT).show();					
		}        	
		
		// Unlike the account edit, an empty password is rejected here.
		if (activity.nombreField.getText().toString().equals("") || activity.telefonoField.getText().toString().equals("") || activity.claveField.getText().toString().equals("") || !borrarfecha) {
			if (borrarfecha) { // si falta un campo por rellenar, pero las claves coinciden
				Toast.makeText(activity.context, Home.context.getString(R.string.debe_rellenar_campos), Toast.LENGTH_SHORT).show();
			}
		} else {			
			activity.progressDialog = new ProgressDialog(activity.context);
			activity.progressDialog.setMessage(activity.getString(R.string.guardando_datos));
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.show(); 
			new Thread(new RegisterUserTask(this)).start();
		}		
	}
}
