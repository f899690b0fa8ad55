/*
 * Validates edits to an existing account before starting UserSaveTask. Password checks run first,
 * then the phone check, and only the first failure shows a toast. The name is checked last, and a
 * valid form gets a cancelable progress dialog stored on the activity plus a new thread for the
 * save.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

final class UserSaveClickListener implements View.OnClickListener {
	final MiCuenta_miusuario activity;
	UserSaveClickListener(MiCuenta_miusuario activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {   		
		// Stays true only when no password or phone check failed; once false, the name check below
		// shows no second toast.
		boolean borrarfecha = true;
		
		// A new password without its repeat gets its own message; for example "abc" and "" stop
		// here rather than at the mismatch check.
		if (!activity.claveField.getText().toString().equals("") && activity.claveRepetidaField.getText().toString().equals("")) { // si 'clavenueva' está escrita y 'clavenuevarepe' no
			borrarfecha = false;
			Toast.makeText(activity.context, activity.getString(R.string.cambiar_clave_repetirla), Toast.LENGTH_SHORT).show();				
		} else if (!activity.claveField.getText().toString().equals(activity.claveRepetidaField.getText().toString())) {	// no coinciden las claves introducidas	
			borrarfecha = false;
			Toast.makeText(activity.context, activity.getString(R.string.clave_coincide), Toast.LENGTH_SHORT).show();					
		} else if (!activity.isValidPhone(activity.telefonoField.getText().toString())) { // claves correctas pero usuario no válido        		
			borrarfecha = false;        		
			Toast.makeText(activity.context, Home.context.getString(R.string.telefono_no_correcto), Toast.LENGTH_SHORT).show();
		}        	
		
		if (!activity.nombreField.getText().toString().equals("") && borrarfecha) {				
			activity.progressDialog = new ProgressDialog(activity.context);
			activity.progressDialog.setMessage(activity.getString(R.string.guardando_datos));
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.show(); 
			new Thread(new UserSaveTask(this)).start(); 
		} else if (borrarfecha) {
			Toast.makeText(activity.context, Home.context.getString(R.string.debe_rellenar_campos), Toast.LENGTH_SHORT).show();
		}        	     		
	}
}
