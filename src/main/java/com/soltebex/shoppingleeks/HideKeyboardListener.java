/*
 * Closes the shared popup without applying anything: clears focus from the quantity field, hides
 * the soft keyboard for its window, then dismisses Home.popupWindow and clears the showing flag.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.EditText;

final class HideKeyboardListener implements View.OnClickListener {
	private EditText quantityEntry;

	HideKeyboardListener(MenuPopup menu, EditText quantityEntry) {
		this.quantityEntry = quantityEntry;
	}

	@Override
	public final void onClick(View v) {
		Home.popupShowing = false;
		quantityEntry.clearFocus();
		Home.inputMethodManager.hideSoftInputFromWindow(quantityEntry.getWindowToken(), 0);
		Home.popupWindow.dismiss();
	}
}
