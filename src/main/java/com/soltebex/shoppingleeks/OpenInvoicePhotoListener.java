/*
 * Dismisses the shared popup and starts hacerFotoAlbaran, building the intent with the menu's
 * context but launching it from Home.activity.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class OpenInvoicePhotoListener implements View.OnClickListener {
	private MenuPopup menu;

	OpenInvoicePhotoListener(MenuPopup menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		Home.popupShowing = false;
		Home.popupWindow.dismiss();
		final Intent i = new Intent(menu.context, hacerFotoAlbaran.class);
		Home.activity.startActivity(i);
	}

}
