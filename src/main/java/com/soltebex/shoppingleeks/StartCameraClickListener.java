/*
 * Sets the activity's uploading flag and opens the camera; PhotoButtonClickListener reads that
 * flag to forward clicks to botonfoto.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class StartCameraClickListener implements View.OnClickListener {
	private hacerFotoAlbaran activity;

	StartCameraClickListener(hacerFotoAlbaran activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		activity.uploading = true;
		activity.launchCamera();
	}
}
