/*
 * Works only through Home's static members; the Home passed to the constructor is not kept.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The "Buscar" entry of the side menu: closes the menu and puts the cursor and keyboard in
 * Home's search field.
 */
final class ClickForwarder implements View.OnClickListener {
	ClickForwarder(Home home) {
	}

	@Override
	public final void onClick(View v) {
		Home.vibrator.vibrate(30L);
		// The menu is closed before searchBox takes focus, and SHOW_IMPLICIT makes the keyboard
		// request a non-forced one.
		Home.closeSideMenu();
		Home.searchBox.requestFocus();
		Home.inputMethodManager.showSoftInput(Home.searchBox, InputMethodManager.SHOW_IMPLICIT);
	}
}
