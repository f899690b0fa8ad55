/*
 * Handles the resend dialog. OK creates an AccountManager and requests a password resend using the
 * current email and country-code text; cancel does nothing.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.widget.EditText;

	final class ResendConfirmListener implements DialogInterface.OnClickListener {
		
		private EditText email;
		private EditText codpaisident;
		
		ResendConfirmListener ( ResendCodeClickListener resendCodeClickListener, EditText email, EditText codpaisident ) {
			
			// The fields themselves are kept, not their text, so the values are read when OK is
			// pressed.
			this.email = email;
			this.codpaisident = codpaisident;
			
		}
		
		
	    @Override
	    public final void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	        	

				AccountManager account_manager = new AccountManager( Splash_Registro.context, Splash_Registro.activity, null );
				account_manager.resendPasswordWithCountry( this.email.getText().toString(), this.codpaisident.getText().toString() );
				
				
					break;
	
	        case DialogInterface.BUTTON_NEGATIVE:
	            break;
	        }
	    }
		
	}
