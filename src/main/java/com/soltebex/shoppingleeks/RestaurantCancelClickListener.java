/*
 * Cancel button for the restaurant screen: closes the activity without sending or saving anything
 * typed.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class RestaurantCancelClickListener implements View.OnClickListener {
	private MiCuenta_mirestaurante activity;
	RestaurantCancelClickListener(MiCuenta_mirestaurante activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
