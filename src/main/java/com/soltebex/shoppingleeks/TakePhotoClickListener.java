/*
 * Opens the hacerFoto camera on click, without saving or clearing the current fields.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class TakePhotoClickListener implements View.OnClickListener {
	private hacerFoto owner;

	TakePhotoClickListener(hacerFoto owner) { this.owner = owner; }

	@Override
	public final void onClick(View v) {
		owner.launchCamera();
	}
}
