/*
 * Upserts the product into the shopping list through Home.listUpdater without importing it first,
 * using the given quantity or one unit when the quantity is zero or negative. Nothing is sent when
 * it finishes.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;

final class AddProductQuantityRunnable implements Runnable {
	private int quantity;
	private Product item;
	private Handler callback;
	
	AddProductQuantityRunnable(ShoppingListManager m, int quantity, Product item, Handler callback) {
		this.quantity = quantity;
		this.item = item;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		// Without an explicit quantity, a single unit is added
		if(quantity <= 0) 
			Home.listUpdater.upsertListItem(item, 1f, true, this.callback);
		else 
			Home.listUpdater.upsertListItem(item, this.quantity, false, this.callback);
	}
}
