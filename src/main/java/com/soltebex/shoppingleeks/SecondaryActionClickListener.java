/*
 * Vibrates for 30 ms, then shows the accounts popup from a new MenuPopup anchored on
 * Home.mainScreen.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * The user name row of the side menu: opens the accounts popup. Deleting an account there
 * clicks this row again to reopen the list.
 */
final class SecondaryActionClickListener implements View.OnClickListener {
	/**
	 * The Home argument is unused; Home's static fields supply everything.
	 */
	SecondaryActionClickListener(Home home) {
	}

	@Override
	public final void onClick(View v) {
		Home.vibrator.vibrate(30L);
		new MenuPopup(Home.activity, Home.context).showAccountsPopup(Home.mainScreen);
	}
}
