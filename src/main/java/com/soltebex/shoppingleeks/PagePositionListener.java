package com.soltebex.shoppingleeks;

import android.widget.TextView;

final class PagePositionListener implements android.support.v4.view.by {
	private TextView numero;
	
	PagePositionListener(CatalogResultHandler catalogResultHandler, TextView n) {
		this.numero = n;
	}
	
	@Override
	public final void a(int position) {
		numero.setText(String.valueOf(position + 1));
	}
}
