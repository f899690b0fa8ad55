package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.view.View;

/**
 * Adds one unit from the secondary popup. Unlike IncrementListener, it zeroes unitsPerPack and
 * packPrice first.
 */
final class IncrementAndUpdateListener implements View.OnClickListener {
	private MenuPopup menu; // FIXME - PONER TODO ESTO EN UNA CLASE Y QUE LO HEREDEN LISTENERS QUE SEAN NECESARIOS
	private Product product;
	private View anchorView;
	private Handler handler;
	private View rowView;
	
	IncrementAndUpdateListener(MenuPopup menu, Product product, View anchorView, Handler handler, View rowView) {
		this.menu = menu;
		this.product = product;
		this.anchorView = anchorView;
		this.handler = handler;
		this.rowView = rowView;
	}
	
	@Override
	public final void onClick(View v) {
		Home.playBipSound();
		product.unitsPerPack = 0.0f;
		product.packPrice = 0.0f;
		// The local count rises before addProduct, so the badge shows the new total, for example 2
		// becomes 3.
		product.quantity += 1.0f;
		Home.listUpdater.addProduct(product, 1, anchorView.getContext(), handler);
		// With no list row, only the product data changes.
		if (rowView != null) {
			ProductViewHolder holder = (ProductViewHolder)rowView.getTag();
			holder.addButton.setBackgroundResource(R.drawable.redondo);
			// The badge becomes visible from one unit upward.
			if (product.quantity >= 1f) {
				holder.quantityText.setVisibility(View.VISIBLE);
			}
			holder.quantityText.setText(MenuPopup.formatQuantity(product.quantity));
		}
		Home.secondaryPopupShowing = false;
		Home.secondaryPopup.dismiss();
	}
}
