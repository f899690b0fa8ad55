/*
 * Handler callback that sends the user from ActualizarMiCuenta back to Home through that class's
 * static appContext and currentActivity.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * The constructor argument is not used.
 */
final class AccountUpdateLoginCallback implements Handler.Callback {

	AccountUpdateLoginCallback(final ActualizarMiCuenta actualizarMiCuenta) {
	
	}

	/**
	 * On any message, brings Home to the front and closes the account screen. Returning false lets
	 * the Handler's own handleMessage run as well.
	 */
	@Override
	public final boolean handleMessage(final Message msg) {
		
		Intent intent = new Intent(ActualizarMiCuenta.appContext, Home.class);
		// REORDER_TO_FRONT brings a running Home forward instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		ActualizarMiCuenta.currentActivity.startActivity(intent);
		ActualizarMiCuenta.currentActivity.finish();

		return false;
	}
}
