/*
 * Validates the registration form in a fixed order and calls Splash_Registro.doRegister only when
 * every check passes. The first failing check shows an alert with an OK button and stops there.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

	final class RegistroSubmitListener implements View.OnClickListener {

		
		private Splash_Registro registro;
		
		RegistroSubmitListener (Splash_Registro registro) {
			
			this.registro = registro;
			
		}
		
		@Override
		public final void onClick(View v) {
		
			EditText nombre = ( EditText ) registro.findViewById( R.id.nombre );
			EditText email = ( EditText ) registro.findViewById( R.id.email );
			EditText clave = ( EditText ) registro.findViewById( R.id.creaclave );
			EditText clave2 = ( EditText ) registro.findViewById( R.id.creaclave2 );
			EditText codigodesbloqueo = ( EditText ) registro.findViewById( R.id.codigodesbloqueo );
			
			// Name, email and both password fields must be non-empty. The unlock code is handled
			// by its own check further down.
			if ( nombre.getText().toString().equals("")
					|| email.getText().toString().equals("")
					|| clave.getText().toString().equals("")
					|| clave2.getText().toString().equals("")
					) {
				
				new AlertDialog.Builder( Splash_Registro.context )
				.setMessage( registro.getResources().getString( R.string.debe_rellenar_campos ) )
				.setPositiveButton( Splash_Registro.context.getString( R.string.OK ), null ).show();
				
			} else if ( !clave.getText().toString().equals( clave2.getText().toString() ) ) {
				
				// Reached when the two passwords differ, for example abc and abd.
				new AlertDialog.Builder( Splash_Registro.context )
				.setMessage( registro.getResources().getString( R.string.clave_coincide ) )
				.setPositiveButton( Splash_Registro.context.getString( R.string.OK ), null ).show();
				
			} else if ( clave.getText().toString().length() < 3 ) {
				
				// Passwords shorter than 3 characters are refused: ab fails, abc passes.
				new AlertDialog.Builder( Splash_Registro.context )
				.setMessage( registro.getResources().getString( R.string.clave_corta ) )
				.setPositiveButton( Splash_Registro.context.getString( R.string.OK ), null ).show();
				
			} else if ( !Splash_Registro.config.enabled && Splash_Registro.config.onlineSupplier && codigodesbloqueo.getText().toString().equals("") ) {
				
				// The unlock code is required only when config is not enabled and onlineSupplier
				// is true.
				new AlertDialog.Builder( Splash_Registro.context )
				.setMessage( registro.getResources().getString( R.string.debe_rellenar_campos ) )
				.setPositiveButton( Splash_Registro.context.getString( R.string.OK ), null ).show();
			} else if ( !Splash_Registro.isValidPhone(  email.getText().toString() ) ) {
				
				// The text of the email field is what goes to isValidPhone here.
				new AlertDialog.Builder( Splash_Registro.context )
				.setMessage( registro.getResources().getString( R.string.telefono_no_correcto ) )
				.setPositiveButton( Splash_Registro.context.getString( R.string.OK ), null ).show();
				
			} else {

				Splash_Registro.doRegister();
			}
			
			
		}
		
		
	}
