/*
 * Redirects a click to botonfoto when the activity's uploading flag is true, and otherwise to
 * botongaleria, by calling performClick on that view.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class PhotoButtonClickListener implements View.OnClickListener {
	private hacerFotoAlbaran activity;

	PhotoButtonClickListener(hacerFotoAlbaran activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		if (activity.uploading) {
			activity.findViewById(
					R.id.botonfoto).performClick();
		} else {
			activity.findViewById(
					R.id.botongaleria).performClick();
		}
	}
};
