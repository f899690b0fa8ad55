package com.soltebex.shoppingleeks;

import android.view.View;

final class DismissSecondaryPopupListener implements View.OnClickListener {
	DismissSecondaryPopupListener(MenuPopup menu) {
		super();
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the secondary popup and clears pendingFlag with it.
		Home.pendingFlag = false;
		Home.secondaryPopup.dismiss();
	}
}
