/*
 * Turns horizontal swipes on the product list into page changes, using the same bounds, slide
 * animation and reload as the previous and next buttons. The SwipeGestureListener base class calls
 * onSwipeLeft or onSwipeRight, and the activity is reached through ProductPageHandler.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.view.animation.TranslateAnimation;

final class PageSwipeListener extends SwipeGestureListener {
	
	private ProductPageHandler handler;
	
	PageSwipeListener(ProductPageHandler handler, Context context) {
		super(context);
		this.handler = handler;
	}
    
    @Override
    public final void onSwipeLeft() {
    	// A left swipe moves forward and does nothing on the last page.
    	if(handler.activity.currentPage < handler.activity.totalPages){
			handler.activity.currentPage++;
			// The new page slides in from the right, starting Home.screenWidth pixels away, over
			// 100 ms.
			TranslateAnimation anim = new TranslateAnimation(Home.screenWidth, 0, 0, 0);
			anim.setDuration(100);
			handler.activity.productListView.setAnimation(anim);
			handler.activity.productListView.startAnimation(anim);
			// The old rows are cleared before loadPage runs for the new page number.
			handler.activity.productListView.setAdapter(null);
			handler.activity.updatePageLabel();
			handler.activity.loadPage(handler.activity.currentPage);
		}
    }
    
    @Override
    public final void onSwipeRight() {
    	// A right swipe moves back. Pages are 1-based, so page 1 is the floor.
    	if(handler.activity.currentPage > 1){
			handler.activity.currentPage--;
			// The negative start offset makes the page slide in from the left.
			TranslateAnimation anim = new TranslateAnimation(-Home.screenWidth, 0, 0, 0);
			anim.setDuration(100);
			handler.activity.productListView.setAnimation(anim);
			handler.activity.productListView.startAnimation(anim);
			handler.activity.productListView.setAdapter(null);
			handler.activity.updatePageLabel();
			handler.activity.loadPage(handler.activity.currentPage);
		}
    }

}
