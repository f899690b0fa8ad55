/*
 * Click handler that jumps the catalog pager to its last page, index total - 1. The total is fixed
 * when the listener is built, so 5 pages gives index 4.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class PageNumberClickListener implements View.OnClickListener {
	
	private CatalogResultHandler handler;
	private int total;
	
	PageNumberClickListener(CatalogResultHandler handler, int total) {
		this.handler = handler;
		this.total = total;
	}
	
	@Override
	public final void onClick(final View v){
		handler.catalogActivity.pager.setCurrentItem(total - 1);
	}
}
