/*
 * A click buzzes for 30 ms via the static Home.vibrator and asks Home to start a view intent for a
 * fixed web address, leaving the choice of browser to the system.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * menu_webfaqs in the side menu opens the frequently asked questions web page in the browser.
 */
final class WebFaqsClickListener implements View.OnClickListener {
	private Home home;

	WebFaqsClickListener(Home home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		Home.vibrator.vibrate(30L);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.backend.example/app/faqs/"));
		home.startActivity(intent);
	}
}
