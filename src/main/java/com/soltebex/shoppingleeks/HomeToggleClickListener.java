/*
 * Hides the keyboard from Home's search box first, then toggles the side menu according to
 * Home.sideMenuOpen.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * The menu button of Home's top bar: opens the side menu, or closes it when it is open.
 */
final class HomeToggleClickListener implements View.OnClickListener {
	private Home home;

	HomeToggleClickListener(Home home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		Home.inputMethodManager.hideSoftInputFromWindow(Home.searchBox.getWindowToken(), 0);
		if (Home.sideMenuOpen) {
			Home.closeSideMenu();
		} else {
			// Closing is a static call on Home, while opening needs the stored instance.
			home.openSideMenu();
		}
	}
}
