package com.soltebex.shoppingleeks;

import android.content.Context;
import android.view.animation.TranslateAnimation;

final class PageSwipeListener extends SwipeGestureListener {
	
	private ProductPageHandler h;
	
	PageSwipeListener(ProductPageHandler h, Context context) {
		super(context);
		this.h = h;
	}
    
    @Override
    public final void onSwipeLeft() {
    	if(h.activity.currentPage < h.activity.totalPages){
			h.activity.currentPage++;
			TranslateAnimation anim = new TranslateAnimation(Home.screenWidth, 0, 0, 0);
			anim.setDuration(100);
			h.activity.productListView.setAnimation(anim);
			h.activity.productListView.startAnimation(anim);
			h.activity.productListView.setAdapter(null);
			h.activity.updatePageLabel();
			h.activity.loadPage(h.activity.currentPage);
		}
    }
    
    @Override
    public final void onSwipeRight() {
    	if(h.activity.currentPage > 1){
			h.activity.currentPage--;
			TranslateAnimation anim = new TranslateAnimation(-Home.screenWidth, 0, 0, 0);
			anim.setDuration(100);
			h.activity.productListView.setAnimation(anim);
			h.activity.productListView.startAnimation(anim);
			h.activity.productListView.setAdapter(null);
			h.activity.updatePageLabel();
			h.activity.loadPage(h.activity.currentPage);
		}
    }

}
