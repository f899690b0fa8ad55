/*
 * Closes the shared Home popup and clears its showing flag; the menu argument is not kept.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class DismissInfoListener implements View.OnClickListener {
	DismissInfoListener(MenuPopup menu) {
		super();
	}
	
	@Override
	public final void onClick(View v) {
		Home.popupShowing = false;
		Home.popupWindow.dismiss();
	}
}
