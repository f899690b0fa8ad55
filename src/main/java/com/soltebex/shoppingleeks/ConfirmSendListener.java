/*
 * Answers the dialog that OrderResultHandler shows when an order is below the provider's minimum
 * amount. The positive button shows a progress dialog and starts ResendOrderTask on a new thread;
 * the negative button does nothing.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ConfirmSendListener implements DialogInterface.OnClickListener {
	final OrderResultHandler handler;

	ConfirmSendListener(OrderResultHandler resultHandler) { this.handler = resultHandler; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// The dialog is kept in the static SendOptionsDialog field so that
				// OrderResultHandler can dismiss it when the resend result arrives.
				SendOptionsDialog.progressDialog = new ProgressDialog(handler.sendListener.owner.context);
				SendOptionsDialog.progressDialog.setMessage(handler.sendListener.owner.activity
						.getString(R.string.enviando_proveedor));
				SendOptionsDialog.progressDialog.setCancelable(true);
				SendOptionsDialog.progressDialog.show();
				Runnable resend = new ResendOrderTask(this);
				Thread resendThread = new Thread(resend);
				resendThread.start();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;
		}
	}
}
