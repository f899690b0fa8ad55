/*
 * Side menu handler that vibrates for 30 ms and builds a new MenuPopup on every click.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * menu_notificaciones in the side menu: opens the notifications popup over Home.
 */
final class PrimaryActionClickListener implements View.OnClickListener {
	/**
	 * The Home argument is ignored; everything is reached through Home's static members.
	 */
	PrimaryActionClickListener(Home home) {
	}

	@Override
	public final void onClick(View v) {
		Home.vibrator.vibrate(30L);
		new MenuPopup(Home.activity, Home.context).showNotifications(Home.mainScreen);
	}
}
