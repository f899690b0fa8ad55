/*
 * Handles a tap on a supplier heading's order menu: it vibrates for 50 ms, then opens a send
 * dialog or a menu popup for the row when online, and shows a long toast when offline.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.Toast;

final class ItemOrderClickListener implements View.OnClickListener {

	private ListRowAdapter adapter;
	private ListRow listRow;

	@Override
	public final void onClick(final View view) {
		Home.vibrator.vibrate(50);
		
		if (Home.isOnline()) {
			// Rows with a positive imageId get the send dialog, which commercial users open at the
			// client picker.
			if (listRow.imageId > 0) {
				SendOptionsDialog sendOptionsDialog = new SendOptionsDialog(
						Home.activity, adapter.context);

				if (Home.isCommercial) {
					sendOptionsDialog.showClientPicker(listRow.supplierUuid, 6);
				} else {
					sendOptionsDialog.showSendOptions(listRow.supplierUuid, 6);
				}

			} else {
				MenuPopup mp = new MenuPopup(Home.activity, adapter.context);
				mp.showListPopup(listRow);
			}
		} else {

			Toast.makeText(
					adapter.context,
					adapter.context
					.getText(R.string.debes_tener_conexi_n_a_internet_para_enviar_la_lista),
					Toast.LENGTH_LONG).show();

		}

	}
	
	ItemOrderClickListener(final ListRowAdapter adapter, final ListRow item) {
		this.adapter = adapter;
		listRow = item;
	}
}
