/*
 * Opens historicoPedidos for the order just sent and passes the order number, held in the owner's
 * comments field, as the numpedido extra. It serves as the neutral button of OrderResultHandler's
 * success dialog.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenOrderHistoryListener implements DialogInterface.OnClickListener {
	private OrderResultHandler handler;

	OpenOrderHistoryListener(OrderResultHandler resultHandler) { handler = resultHandler; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent nuevaintent = new Intent(handler.sendListener.owner.context,
				historicoPedidos.class);
		nuevaintent.putExtra("numpedido",
				handler.sendListener.owner.comments);
		handler.sendListener.owner.context.startActivity(nuevaintent);
	}
}
