package com.soltebex.shoppingleeks;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class PrevPageClickListener implements View.OnClickListener {
	
	private ProductPageHandler h;
	
	PrevPageClickListener(ProductPageHandler h) {
		this.h = h;
	}
	
	@Override
	public final void onClick(final View v){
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
