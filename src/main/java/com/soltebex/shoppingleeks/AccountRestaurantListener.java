/*
 * Click handler for a MiCuenta screen: if the activity reports a network connection it opens
 * MiCuenta_mirestaurante, and otherwise it shows a short toast asking for a connection.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class AccountRestaurantListener implements View.OnClickListener {
	private MiCuenta activity;

	AccountRestaurantListener(MiCuenta activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.isNetworkConnected()) {
			Intent miRestaurante = new Intent(activity.context, MiCuenta_mirestaurante.class);
			// Reorder-to-front brings an already open instance forward instead of stacking a new
			// one.
			miRestaurante.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(miRestaurante);
		} else {
			Toast.makeText(activity.context,
					Home.context.getString(R.string.debe_tener_conexi_n_de_internet_para_registrarse_), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
