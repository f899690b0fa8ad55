/*
 * Closes the payment screen when its close view is tapped.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class PagoCloseListener implements View.OnClickListener {

	private Pago_TPV site;

	PagoCloseListener(Pago_TPV site) {
		this.site = site;
	}
	
	@Override
	public final void onClick(View v) {
		
		site.finish();
		
		
	}

}
