/*
 * Handles both buttons of the PIN prompt, but only OK acts. A PIN that isn't exactly four
 * characters long dismisses the prompt and posts 13 to loginHandler. A four-character PIN starts a
 * PinVerifier on a new thread behind a progress dialog that can't be cancelled, provided a network
 * is up; otherwise a no-connection toast is shown.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class PinDialogListener implements DialogInterface.OnClickListener 
{

		private EditText pinInput;
		
		PinDialogListener(EditText pinInput) {
			super();
			this.pinInput = pinInput;
		}


		public final void onClick(DialogInterface dialog, int which) 
		{
			final String pin = pinInput.getText().toString();
				
			// Only the positive button has a case, so clicking Cancel does nothing in this
			// listener.
			switch (which) {
			
				case DialogInterface.BUTTON_POSITIVE:
					if (pin.equals("")|| pin.length() != 4) 
					{	
	    				dialog.dismiss();
	    	        	AccountManager.loginHandler.sendEmptyMessage(13);
					}
	        		else
	        		{
	        			if (AccountManager.isNetworkAvailable()) 
	    				{

	       			    	AccountManager.progressDialog = new ProgressDialog(AccountManager.appContext);
							AccountManager.progressDialog.setMessage(AccountManager.appContext.getString(R.string.guardando_datos));
							AccountManager.progressDialog.setCancelable(false);
							AccountManager.progressDialog.show();
							AccountManager.isBusy = true;
							
		    				new Thread(new PinVerifier(this,pin)).start();
	                    }
	    				else
	    					Toast.makeText(AccountManager.appContext, AccountManager.appContext.getText(R.string.parece_no_conexion), Toast.LENGTH_SHORT).show();
	        	
	        		}
				break;
			
			}
		}
	}
