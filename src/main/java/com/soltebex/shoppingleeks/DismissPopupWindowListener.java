/*
 * Closes the popup window given at construction, not Home.popupWindow, and clears
 * Home.popupShowing so other code sees no popup open.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.PopupWindow;

final class DismissPopupWindowListener implements View.OnClickListener {
	private PopupWindow popupWindow;

	DismissPopupWindowListener(MenuPopup menu, PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	@Override
	public final void onClick(View v) {
		Home.popupShowing = false;
		popupWindow.dismiss();
	}
}
