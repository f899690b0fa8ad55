/*
 * Click handler that finishes the product-list activity it holds, closing that screen.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
	
	private Home_Proveedores_Zona_Productos activity;
	
	CloseActivityClickListener(Home_Proveedores_Zona_Productos activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v){
		activity.finish();
	}
}
