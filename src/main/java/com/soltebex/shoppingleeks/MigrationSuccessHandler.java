/*
 * Handles the reply to the migration save request on the migration screen. Code 5 dismisses the
 * progress dialog and checks screen.serverResponse: an empty reply shows an error toast, and a
 * reply with content continues with the post-save steps. All other codes are ignored.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MigrationSuccessHandler extends Handler {

	private MigrarMiCuenta screen;

	MigrationSuccessHandler(MigrarMiCuenta screen) {
		this.screen = screen;
	}
	  
	 @Override
	 public final void handleMessage(Message msg) {
		 switch(msg.what) {
		 case 5:
			 screen.progressDialog.dismiss();
			 if (screen.serverResponse.equals("")){			 	
					Toast toast = Toast.makeText(screen.appContext, screen.appContext.getString(R.string.error) , Toast.LENGTH_LONG);
					toast.show();			 
			 } else {
					Toast toast = Toast.makeText(screen.appContext, screen.appContext.getString(R.string.datos_guardados_correctamente_) , Toast.LENGTH_LONG);
					toast.show();
					// Refrescar
					MigrarMiCuenta.saveUserPreferences(screen);
					MigrarMiCuenta.deleteOtherAccounts(screen);
					MigrarMiCuenta.startSync(screen);
					MigrarMiCuenta.goHome(screen);
			 }
			 break;
		 default:
			break;
		 }
	 }

}
