/*
 * Restarts the upload by calling startUpload on the activity of the UploadResultHandler that
 * attached this listener to the retry button.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class RetryUploadClickListener implements View.OnClickListener {
	private UploadResultHandler handler;

	RetryUploadClickListener(UploadResultHandler handler) { this.handler = handler; }

	@Override
	public final void onClick(View view) {
		handler.activity.startUpload();
	}
}
