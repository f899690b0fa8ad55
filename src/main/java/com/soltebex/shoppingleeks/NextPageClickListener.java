/*
 * Moves the product list forward one page on click, working on the activity reached through
 * ProductPageHandler. It does the same as a left swipe.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class NextPageClickListener implements View.OnClickListener {
	
	private ProductPageHandler handler;
	
	NextPageClickListener(ProductPageHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(final View v){
		// Nothing happens on the last page. totalPages is the page count that ProductPageHandler
		// stored.
		if(handler.activity.currentPage < handler.activity.totalPages){
			handler.activity.currentPage++;
			TranslateAnimation anim = new TranslateAnimation(Home.screenWidth, 0, 0, 0);
			anim.setDuration(100);
			handler.activity.productListView.setAnimation(anim);
			handler.activity.productListView.startAnimation(anim);
			// The old rows are cleared before the label is updated and loadPage runs for the new
			// page number.
			handler.activity.productListView.setAdapter(null);
			handler.activity.updatePageLabel();
			handler.activity.loadPage(handler.activity.currentPage);
		}
	}
}
