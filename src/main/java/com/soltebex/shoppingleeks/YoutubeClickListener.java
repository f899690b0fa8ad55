/*
 * Tapping the item gives a 30 ms vibration, then Home starts a view intent for a fixed address
 * that the system routes to a browser.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * menu_youtube in the side menu opens the app's YouTube channel in the browser.
 */
final class YoutubeClickListener implements View.OnClickListener {
	private Home home;

	YoutubeClickListener(Home home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		Home.vibrator.vibrate(30L);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.backend.example/app/youtube/"));
		home.startActivity(intent);
	}
}
