/*
 * Finishes the owning hacerFoto activity on click, with no save step.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CloseFotoClickListener implements View.OnClickListener {
	private hacerFoto owner;

	CloseFotoClickListener(hacerFoto owner) { this.owner = owner; }

	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
