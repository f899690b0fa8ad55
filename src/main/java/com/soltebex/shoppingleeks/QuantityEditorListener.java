/*
 * Saves a product row's quantity when the keyboard's Done action fires: it clears Home.searchInput
 * and passes the field to ListRowAdapter.updateQuantity. Returning true consumes Done, and false
 * leaves other actions to the default handling.
 */
package com.soltebex.shoppingleeks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class QuantityEditorListener implements TextView.OnEditorActionListener {

	private ListRowAdapter adapter;
	private ListRow listRow;

	QuantityEditorListener(final ListRowAdapter adapter, final ListRow item) {
		this.adapter = adapter;
		listRow = item;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			Home.searchInput = null;
			adapter.updateQuantity(v, listRow);

			return true;
		}
		return false;
	}

}
