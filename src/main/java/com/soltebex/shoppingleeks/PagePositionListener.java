/*
 * Keeps the catalog's page label in step with the ViewPager by writing the 1-based number of each
 * selected page, so index 0 shows 1. Scroll callbacks are ignored.
 */
package com.soltebex.shoppingleeks;

import android.widget.TextView;

final class PagePositionListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	private TextView numero;
	
	PagePositionListener(CatalogResultHandler catalogResultHandler, TextView numero) {
		this.numero = numero;
	}
	
	@Override
	public final void onPageSelected(int position) {
		numero.setText(String.valueOf(position + 1));
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {}

	@Override
	public final void onPageScrollStateChanged(int state) {}
}
