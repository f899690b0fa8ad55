/*
 * Closes the hacerFotoAlbaran activity on click, but not while an upload is still running.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.Toast;

final class BackClickListener implements View.OnClickListener {
	private hacerFotoAlbaran activity;

	BackClickListener(hacerFotoAlbaran activity) { this.activity = activity; }

	@Override
	public final void onClick(View v) {
		// An upload counts as running while uploadStarted is set and uploadDone is not; then only
		// a toast appears and the screen stays open.
		if (activity.uploadStarted && !activity.uploadDone) {
			Toast.makeText(
					activity.context,
					"Aun se está subiendo su última foto, espere a que termine, si vuelve a pulsar volver no se subirá",
					Toast.LENGTH_LONG).show();
		} else {
			activity.finish();
		}
	}
}
