/*
 * Like the other side-menu links, a click buzzes for 30 ms through Home's static vibrator and
 * starts a view intent from Home for a fixed address, which the browser opens.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * menu_primerpedido in the side menu opens the video on placing the first order in the browser.
 */
final class VideoClickListener implements View.OnClickListener {
	private Home home;

	VideoClickListener(Home home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		Home.vibrator.vibrate(30L);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.backend.example/app/video/primerpedido"));
		home.startActivity(intent);
	}
}
