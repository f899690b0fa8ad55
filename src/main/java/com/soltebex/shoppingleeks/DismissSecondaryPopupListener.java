/*
 * Click listener acting on Home's static secondaryPopup; the MenuPopup passed to the constructor
 * is not kept.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class DismissSecondaryPopupListener implements View.OnClickListener {
	DismissSecondaryPopupListener(MenuPopup menu) {
		super();
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the secondary popup and clears secondaryPopupShowing with it.
		Home.secondaryPopupShowing = false;
		Home.secondaryPopup.dismiss();
	}
}
