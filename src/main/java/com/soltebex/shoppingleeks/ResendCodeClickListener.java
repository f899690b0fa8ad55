/*
 * Asks for confirmation before resending the password. When ident_email is non-empty and passes
 * isEmailValid, an OK/cancel dialog opens, and both buttons go to a ResendConfirmListener that
 * holds the email and country-code fields. Otherwise a short toast is shown.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

	final class ResendCodeClickListener implements View.OnClickListener {
		
		private Splash_Registro registro;
		
		ResendCodeClickListener ( Splash_Registro registro ) {
			
			this.registro = registro;
			
		}
		
		
		@Override
		public final void onClick(View v) {
			
			EditText email = ( EditText ) registro.findViewById( R.id.ident_email );
			// Looked up through the static Splash_Registro.activity rather than registro.
			EditText codpaisident = ( EditText ) Splash_Registro.activity.findViewById( R.id.idpaisident );
			
			if ( !email.getText().toString().equals("") && Splash_Registro.isEmailValid( registro, email.getText().toString() ) ) {
				
				DialogInterface.OnClickListener dialogClickListener = new ResendConfirmListener(  this, email, codpaisident );
				new AlertDialog.Builder( Splash_Registro.context )
				.setMessage( Splash_Registro.context.getString( R.string.sipulsaokreenvio ) )
				.setPositiveButton( "OK", dialogClickListener)
				.setNegativeButton( Splash_Registro.context.getString( R.string.cancelar ), dialogClickListener)
				.show();
				
			} else {
				
				Toast.makeText( Splash_Registro.context, Splash_Registro.activity.getString( R.string.deberellenarseregistro ), Toast.LENGTH_SHORT ).show();
				
			}
			
		}
		
		
	}
