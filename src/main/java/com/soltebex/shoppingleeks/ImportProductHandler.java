package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Ends the import progress dialog for any message. Only what 1 also shows a toast naming the
 * product; duration 0 equals Toast.LENGTH_SHORT.
 */
final class ImportProductHandler extends Handler {
	private ProgressDialog progressDialog;
	private ConfirmQuantityListener parentTask;

	ImportProductHandler(ConfirmQuantityListener confirmQuantityListener,
				    ProgressDialog progressDialog) {
		this.parentTask = confirmQuantityListener;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		this.progressDialog.dismiss();
		if (paramMessage.what == 1) {
			Toast.makeText(Home.context, parentTask.product.secondName + Home.context.getString(R.string.anadido_habituales), 0).show();
		}
	}
}
