/*
 * Checks the login form before calling Splash_Registro.doLogin; if a check fails, a short toast
 * asks the user to fill in the fields. When config is not enabled, non-empty email and password
 * are enough. When it is enabled, the email must also pass isEmailValid.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

	final class LoginClickListener implements View.OnClickListener {
		
		private Splash_Registro registro;
		
		LoginClickListener ( Splash_Registro registro ) {
			
			this.registro = registro;
			
		}
		
		@Override
		public final void onClick(View v) {
			EditText email_ident = ( EditText ) registro.findViewById( R.id.ident_email );
			EditText password_ident = ( EditText ) registro.findViewById( R.id.ident_clave );
			
	
			if( !Splash_Registro.config.enabled ) {
				
				if (!email_ident.getText().toString().equals("")  && !password_ident.getText().toString().equals("") ) {
					
					Splash_Registro.doLogin();
					
				} else {
					Toast.makeText( Splash_Registro.context, Splash_Registro.context.getString( R.string.debe_rellenar_campos ), Toast.LENGTH_SHORT ).show(); 
					
				}
				
			} else {
				
				// && short-circuits, so isEmailValid is only called on non-empty text, and the
				// password is checked last.
				if ( !email_ident.getText().toString().equals("") && Splash_Registro.isEmailValid( registro, email_ident.getText().toString() ) && !password_ident.getText().toString().equals("") ) {
					
					Splash_Registro.doLogin();
					
				} else {
					Toast.makeText( Splash_Registro.context, Splash_Registro.context.getString( R.string.debe_rellenar_campos ), Toast.LENGTH_SHORT ).show();
					
				}
				
			}
			

			
		}
		
		
	}
