/*
 * Opens the order history with an empty order number when a connection is available. When offline,
 * it shows an alert asking for an internet connection and does not vibrate.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class OrderHistoryClickListener implements View.OnClickListener {
	OrderHistoryClickListener(Home home){
		this.home = home;
	}
	private Home home;
	public void onClick(View view) {
		if (Home.isOnline()) {
			Home.vibrator.vibrate(30);
			Intent i = new Intent(Home.context, historicoPedidos.class);
			i.putExtra("numpedido", "");
			home.startActivity(i);
		}else{
			new AlertDialog.Builder(Home.context)
			.setMessage(home.getResources().getString(R.string.debe_tener_conexi_n_de_internet))
			.setPositiveButton(Home.context.getString(R.string.OK), null)
			.show();
		}
	}
}
