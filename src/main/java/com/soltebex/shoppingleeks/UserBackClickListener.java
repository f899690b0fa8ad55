/*
 * A click finishes the MiCuenta_miusuario screen it was built with, so the user goes back with
 * nothing saved from this listener.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class UserBackClickListener implements View.OnClickListener {

	private MiCuenta_miusuario activity;

	UserBackClickListener(MiCuenta_miusuario activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
		
	}
}
