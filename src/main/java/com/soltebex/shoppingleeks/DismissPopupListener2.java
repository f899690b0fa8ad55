package com.soltebex.shoppingleeks;

import android.view.View;

final class DismissPopupListener2 implements View.OnClickListener {
	DismissPopupListener2(MenuPopup activity) {
		super();
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the secondary popup and clears pendingFlag with it.
		Home.pendingFlag = false;
		Home.secondaryPopup.dismiss();
	}
}
