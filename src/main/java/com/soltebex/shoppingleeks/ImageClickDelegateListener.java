/*
 * Forwards a click on any view to the given image, so the image's own click handler runs.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.ImageView;

final class ImageClickDelegateListener implements View.OnClickListener {
	private ImageView image;

	ImageClickDelegateListener(Home_Categorias_Productos productos, ImageView image){
		this.image = image;
	}
	public void onClick(View view) {
		image.performClick();
	}
}
