package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class OpenInvoicePhotoListener implements View.OnClickListener {
	private MenuPopup activity;

	OpenInvoicePhotoListener(MenuPopup activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Closes the shared popup, then starts hacerFotoAlbaran from Home.activity instead of the
		// popup's context.
		Home.popupShowing = false;
		Home.popupWindow.dismiss();
		final Intent i = new Intent(activity.context, hacerFotoAlbaran.class);
		Home.activity.startActivity(i);
	}

}
