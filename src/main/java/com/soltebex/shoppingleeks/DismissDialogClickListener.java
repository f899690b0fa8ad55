/*
 * Closes the shared static Splash_Registro dialog and clears dialogShowing, so the flag matches
 * what is on screen.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

	final class DismissDialogClickListener implements View.OnClickListener {
		
		DismissDialogClickListener() { }
		
		@Override
        public final void onClick(View v) {
			
            Splash_Registro.dialog.dismiss();
            Splash_Registro.dialogShowing = false;
        
		}
		
		
	}
