/*
 * Saves the current product, then clears editAfter, the static cameraPending flag, the preview
 * image and the name field before opening the camera for the next product.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ResetPhotoClickListener implements View.OnClickListener {
	private hacerFoto owner;

	ResetPhotoClickListener(hacerFoto owner) { this.owner = owner; }

	@Override
	public final void onClick(View v) {
		owner.saveProduct();
		owner.editAfter = false;
		hacerFoto.cameraPending = false;
		owner.photoView.setImageBitmap(null);
		owner.nameField.setText("");
		owner.launchCamera();
	}
}
