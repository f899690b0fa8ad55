/*
 * Vibrates Home's static vibrator for 30 ms, then starts Home_Categorias.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

/**
 * Opens the categories screen (Home_Categorias) from the side menu.
 */
final class CategoriasClickListener implements View.OnClickListener {
	private Home home;

	CategoriasClickListener(Home home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		Home.vibrator.vibrate(30L);
		// The intent uses Home's static context, while the start goes through the stored Home
		// instance.
		Intent intent = new Intent(Home.context, Home_Categorias.class);
		home.startActivity(intent);
	}
}
