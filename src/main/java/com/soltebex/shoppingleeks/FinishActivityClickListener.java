/*
 * Closes the facturasWebView activity when the view this listener is attached to is clicked.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {
	private facturasWebView activity;

	FinishActivityClickListener(facturasWebView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
