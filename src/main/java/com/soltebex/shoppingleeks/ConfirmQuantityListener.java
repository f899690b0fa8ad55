/*
 * Applies a quantity typed into the shared popup to a product and its list row. onClick first
 * dismisses the popup and keyboard, then parses and caps the number. A positive value is stored on
 * the product and written through Home.listUpdater: directly for promotions, on a SetQuantityTask
 * thread when productId is set, or on an ImportProductTask thread when it is not, with a progress
 * dialog that ImportProductHandler closes. Zero or negative input deletes the product's items
 * instead. Either way the row is redrawn and, if handler is set, it gets a ContentValues message
 * with "seleccionados" and "recargar".
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

final class ConfirmQuantityListener implements View.OnClickListener {
	private MenuPopup menu;
	private EditText quantityEntry;
	/**
	 * Package-visible so SetQuantityTask, ImportProductTask and ImportProductHandler can read the
	 * product and its quantity.
	 */
	final Product product;
	private View rowView;
	/**
	 * May be null; both outgoing messages check it, and the background tasks pass it on to
	 * upsertListItem.
	 */
	final Handler handler;

	ConfirmQuantityListener(MenuPopup menu, EditText quantityEntry, Product product, View rowView, Handler handler) {
		this.menu = menu;
		this.quantityEntry = quantityEntry;
		this.product = product;
		this.rowView = rowView;
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		Home.popupShowing = false;
		quantityEntry.clearFocus();
		Home.inputMethodManager.hideSoftInputFromWindow(quantityEntry.getWindowToken(), 0);
		Home.popupWindow.dismiss();
		// Empty or non-numeric text changes nothing; the popup is already dismissed.
		Float quantity;
		try {
			quantity = Float.valueOf(quantityEntry.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		// Caps large input, so typing 12000 stores 9999.0.
		if (quantity > 9999) {
			quantity = 9999.0f;
		}
		// Negative input also takes the delete branch, so typing -3 behaves like 0.
		if (!(quantity <= 0)) {
			product.quantity = quantity;
			if (product.onPromotion) {
				if (quantity <= 0) {
					Home.listUpdater.upsertListItem(product, 1.0f, true, handler);
				} else {
					Home.listUpdater.upsertListItem(product, quantity.floatValue(), true, handler);
				}
			} else {
				// NO ES PROMOCION
				if (product.productId != null && !product.productId.equals("")) {
					// The upsert runs off the UI thread, and the row update below happens at once
					// without waiting for it.
					Thread myThread = new Thread(new SetQuantityTask(this));
					myThread.start();
				} else {
					// HAY QUE INSERTAR ANTES EL PRODUCTO
					ProgressDialog myProgressDialog = new ProgressDialog(Home.context);
					ImportProductHandler ourHandler = new ImportProductHandler(this, myProgressDialog);
					myProgressDialog.setMessage(menu.context.getString(R.string.importandoproducto));
					myProgressDialog.setCancelable(false);
					myProgressDialog.show();
					Thread myThread = new Thread(new ImportProductTask(this, ourHandler));
					myThread.start();
				}
			}
			Home.needsReload = true;
			Home.playBipSound();
			ProductViewHolder holder = (ProductViewHolder) rowView.getTag();
			holder.addButton.setBackgroundResource(R.drawable.redondo);
			holder.quantityText.setVisibility(View.VISIBLE);
			holder.quantityText.setText(String.valueOf(product.quantity));
			if (handler != null) {
				Message myMessage = new Message();
				ContentValues myValues = new ContentValues();
				myValues.put("seleccionados", 1);
				myValues.put("recargar", false);
				myMessage.obj = myValues;
				handler.sendMessage(myMessage);
			}
		} else {
			// The add button turns grey and the quantity count is hidden.
			product.quantity = 0.0f;
			Home.listUpdater.deleteProductItems(product.productId);
			Home.needsReload = true;
			Home.playBopSound();
			ProductViewHolder holder = (ProductViewHolder) rowView.getTag();
			holder.addButton.setBackgroundResource(R.drawable.redondogris2);
			holder.quantityText.setVisibility(View.GONE);
			if (handler != null) {
				Message myMessage = new Message();
				ContentValues myValues = new ContentValues();
				myValues.put("seleccionados", 0);
				myValues.put("recargar", true);
				myMessage.obj = myValues;
				handler.sendMessage(myMessage);
			}
		}
	}
}
