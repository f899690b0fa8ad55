/*
 * Clears the activity's uploading flag and opens the gallery, so PhotoButtonClickListener later
 * forwards its clicks to botongaleria.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CancelPhotoClickListener implements View.OnClickListener {
	private hacerFotoAlbaran activity;

	CancelPhotoClickListener(hacerFotoAlbaran activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		activity.uploading = false;
		activity.openGallery();
	}
};
