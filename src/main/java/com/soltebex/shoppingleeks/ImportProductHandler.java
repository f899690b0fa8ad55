package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Ends the import progress dialog for any message. Only what 1 also shows a short toast naming the
 * product.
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
	public final void handleMessage(Message message) {
		this.progressDialog.dismiss();
		if (message.what == 1) {
			Toast.makeText(Home.context, parentTask.product.secondName + Home.context.getString(R.string.anadido_habituales), Toast.LENGTH_SHORT).show();
		}
	}
}
