/*
 * Finishes the Categoria_EditarInsertar activity it was built with when its view is clicked.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
	private Categoria_EditarInsertar activity;

	FinishActivityListener(Categoria_EditarInsertar activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
