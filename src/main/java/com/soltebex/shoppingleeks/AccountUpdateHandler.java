/*
 * Turns a numeric result code from an account update into feedback on the ActualizarMiCuenta
 * screen it was built with, on the thread whose looper it is bound to. Every handled code first
 * dismisses that screen's progress dialog. Code 5 then checks the stored server reply, and the
 * other known codes only show a matching toast.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AccountUpdateHandler extends Handler {

	private ActualizarMiCuenta cuenta;
	
	AccountUpdateHandler(ActualizarMiCuenta cuenta) {
		this.cuenta=cuenta;
	}

	 @Override
     public final void handleMessage(Message msg) {
		 // Codes other than 5, 0, 6, 7 and 2 are ignored, so for them the progress dialog stays
		 // open.
		 switch (msg.what) {
            case 5:
                cuenta.progressDialog.dismiss();
        		// Even under code 5, an empty reply counts as a failure. A non-empty reply shows
        		// the success toast and then calls sendUpdate, so serverResponse must not be null
        		// here.
        		if (!cuenta.serverResponse.equals("")) {
        			Toast.makeText(ActualizarMiCuenta.appContext, ActualizarMiCuenta.appContext.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_LONG).show();
        			ActualizarMiCuenta.sendUpdate(cuenta);
        		}
        		else Toast.makeText(ActualizarMiCuenta.appContext, ActualizarMiCuenta.appContext.getString(R.string.error), Toast.LENGTH_LONG).show();
            	break;
            case 0: // NOCONEXION
                closeWithMessage(R.string.debe_tener_conexi_n_de_internet);
                break;
            case 6: // NOACTIVO
                closeWithMessage(R.string.usuario_no_activo);
                break;
            case 7: // NOEXISTE
                closeWithMessage(R.string.usuario_no_existe);
                break;
            case 2: // ERROR
                closeWithMessage(R.string.error);
                break;
		 }
	 }

	/** Closes the progress dialog and says why the update did not go through. */
	private void closeWithMessage(int message) {
		cuenta.progressDialog.dismiss();
		Toast.makeText(ActualizarMiCuenta.appContext, ActualizarMiCuenta.appContext.getString(message), Toast.LENGTH_LONG).show();
	}
	
}
