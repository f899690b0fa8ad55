package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenOrderHistoryListener implements DialogInterface.OnClickListener {
	private OrderResultHandler handler;

	OpenOrderHistoryListener(OrderResultHandler resultHandler) { handler = resultHandler; }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent nuevaintent = new Intent(handler.params.owner.context,
				historicoPedidos.class);
		nuevaintent.putExtra("numpedido",
				handler.params.owner.comments);
		handler.params.owner.context.startActivity(nuevaintent);
	}
}
