/*
 * Background step for a product with no productId: it imports the product through
 * Home.listUpdater, then upserts a list item for the imported copy using the quantity already
 * stored on the listener's product.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;

final class ImportProductTask implements Runnable {
	private ConfirmQuantityListener parentTask;
	private Handler handler;

	ImportProductTask(ConfirmQuantityListener confirmQuantityListener,
				  Handler handler) {
                this.parentTask = confirmQuantityListener;
		this.handler = handler;
	}

	@Override
	public final void run() {
                Product imported = Home.listUpdater.importOnlineProduct(parentTask.product);
                Home.listUpdater.upsertListItem(imported, parentTask.product.quantity.floatValue(), false, parentTask.handler);
                // Sends 0 to ImportProductHandler, which dismisses the progress dialog; its toast
                // needs 1.
                this.handler.sendEmptyMessage(0);
	}
}
