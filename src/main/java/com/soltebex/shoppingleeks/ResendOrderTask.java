/*
 * Runs on a worker thread after the user accepts an order below the minimum amount. It sets
 * nopedidominimo in the SendOptionsDialog.ordersJson that SendOrderTask built, then posts that
 * order again. The raw reply goes into the owner's pendingText and the result code into its
 * resultHandler.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

final class ResendOrderTask implements Runnable {
	private ConfirmSendListener parent;

	ResendOrderTask(ConfirmSendListener confirmListener) {
		this.parent = confirmListener;
	}

	@Override
	public final void run() {
		try {
			// ordersJson must already hold the order from SendOrderTask; only this flag is added.
			SendOptionsDialog.ordersJson.put("nopedidominimo", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("datos", SendOptionsDialog.ordersJson.toString()));
		HttpClientHelper httpClient = new HttpClientHelper();
		this.parent.handler.sendListener.owner.pendingText = httpClient.postForm("https://www.provider-orders.example/app/email550.php",
				nameValuePairs);
		// Only an exact reply of ENVIADO posts 0. Anything else posts 1, and OrderResultHandler
		// then parses pendingText for respuesta2.
		if (this.parent.handler.sendListener.owner.pendingText.equals("ENVIADO")) {
			this.parent.handler.sendListener.owner.resultHandler.sendEmptyMessage(0);
		} else {
			this.parent.handler.sendListener.owner.resultHandler.sendEmptyMessage(1);
		}
	}
}
