package com.soltebex.shoppingleeks;

import android.view.View;

final class PageNumberClickListener implements View.OnClickListener {
	
	private CatalogResultHandler h;
	private int t;
	
	PageNumberClickListener(CatalogResultHandler l, int total) {
		this.h = l;
		this.t = total;
	}
	
	@Override
	public final void onClick(final View v){
		h.catalogActivity.pager.setCurrentItem(t - 1);
	}
}
