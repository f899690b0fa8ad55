/*
 * With a network connection, as reported by MiCuenta, it opens MiCuenta_mirestaurante; without one
 * it shows a short toast built from the activity's own string resources.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class AccountRetryListener implements View.OnClickListener {
	private MiCuenta activity;

	AccountRetryListener(MiCuenta activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.isNetworkConnected()) {
			Intent miRestaurante = new Intent(activity.context, MiCuenta_mirestaurante.class);
			// An already open instance is brought forward rather than duplicated.
			miRestaurante.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(miRestaurante);
		} else {
			Toast.makeText(activity.context, activity.getString(R.string.necesita_tener_conexion), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
