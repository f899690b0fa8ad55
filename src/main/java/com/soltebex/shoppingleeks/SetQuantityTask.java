/*
 * Runs the list upsert off the UI thread for a product that already has a productId, using the
 * listener's product quantity and handler.
 */
package com.soltebex.shoppingleeks;

final class SetQuantityTask implements Runnable {
	private ConfirmQuantityListener parentTask;

	SetQuantityTask(ConfirmQuantityListener confirmQuantityListener) {
                this.parentTask = confirmQuantityListener;
	}

	@Override
	public final void run() {
                Home.listUpdater.upsertListItem(parentTask.product, parentTask.product.quantity.floatValue(), true, parentTask.handler);
	}
}
