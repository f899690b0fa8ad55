/*
 * Builds a plain-text send intent after a short vibration: the app name is the subject, and the
 * recommendation text with the app's link is the body.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

/**
 * menu_recomendar in the side menu: shares a recommendation of the app, with its link, through
 * the app the user picks.
 */
final class RecommendClickListener implements View.OnClickListener {
	private Home home;

	RecommendClickListener(Home home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		Home.vibrator.vibrate(30L);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, home.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, home.getString(R.string.recomendar_texto) + " https://www.backend.example/app/");
		// createChooser shows the app picker on every click, even when the user has a default app
		// for sending text.
		home.startActivity(Intent.createChooser(intent, home.getString(R.string.recomendar)));
	}
}
