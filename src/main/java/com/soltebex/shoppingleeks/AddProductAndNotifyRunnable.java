/*
 * Imports an online product into the local list through Home.listUpdater, then upserts it with the
 * given quantity or with one unit. It finally signals doneHandler, so it is meant to run off the
 * UI thread.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;

final class AddProductAndNotifyRunnable implements Runnable {
	private Product item;
	private int quantity;
	private Handler callback;
	private Handler doneHandler;
	
	AddProductAndNotifyRunnable(ShoppingListManager m, Product item, int quantity, Handler callback, Handler done) {
		this.item = item;
		this.quantity = quantity;
		this.callback = callback;
		this.doneHandler = done;
	}
	
	@Override
	public final void run() {
		Product imported = Home.listUpdater.importOnlineProduct(item); 
		// Without an explicit quantity, a single unit is added
		if(this.quantity<=0)
			Home.listUpdater.upsertListItem(imported, 1f, true, this.callback);
		else 
			Home.listUpdater.upsertListItem(imported, this.quantity, false, this.callback);
		// Sent only after both listUpdater calls have returned, with what set to 0.
		doneHandler.sendEmptyMessage(0);
	}
}
