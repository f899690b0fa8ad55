/*
 * Updates the albaran screen when UploadAlbaranTask posts its message. A 200 status shows the
 * uploaded state and the botoncrearymas button; any other status shows the failure state, a retry
 * button and an error toast.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class UploadResultHandler extends Handler {
	final hacerFotoAlbaran activity;

	UploadResultHandler(hacerFotoAlbaran activity) { this.activity = activity; }

	@Override
	public final void handleMessage(Message ignored) {
		// Cleared first, whatever the status, so BackClickListener no longer blocks leaving the
		// screen.
		activity.uploadStarted = false;
		if (activity.uploadStatus == 200) {
			// Loads R.raw.notificacion into the shared Home.soundPool on success.
			Home.soundPool.load(Home.context, R.raw.notificacion, 1);
			activity.findViewById(R.id.pbsubiendo).setVisibility(View.GONE);
			activity.findViewById(R.id.pbsubido).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.botoncrearymas).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.pbsubiendo).setVisibility(View.GONE);
			activity.findViewById(R.id.pbnosubido).setVisibility(View.VISIBLE);
			// boton volver a intentarlo
			activity.findViewById(R.id.botonvolverintentar).setVisibility(View.VISIBLE);
			// The retry listener calls startUpload on this handler's activity, which begins a new
			// upload.
			activity.findViewById(R.id.botonvolverintentar).setOnClickListener(new RetryUploadClickListener(this));
			Toast.makeText(activity.context, R.string.subiendo_albaran_error,
					Toast.LENGTH_LONG).show();
		}
	}
}
