/*
 * Buzzes for 30 ms through the static Home.vibrator, then has Home start a view intent for a fixed
 * web address, which the system hands to a browser.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * menu_twitter in the side menu opens the app's Twitter profile in the browser.
 */
final class TwitterClickListener implements View.OnClickListener {
	private Home home;

	TwitterClickListener(Home home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		// Reads the static Home.vibrator, which must already be set when a click arrives.
		Home.vibrator.vibrate(30L);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.backend.example/app/twitter/"));
		home.startActivity(intent);
	}
}
