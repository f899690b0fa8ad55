/*
 * Handles the send action for a list row. Without soft registration a connection is needed:
 * online, the popup closes and SendOptionsDialog shows send options for the row's supplier;
 * offline, a long toast asks for a connection and the popup stays open. With soft registration the
 * popup closes and the menu's quick-register flow is shown instead.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.Toast;

final class SendListListener implements View.OnClickListener {
	private MenuPopup menu;
	private ListRow item;

	SendListListener(MenuPopup menu, ListRow item) {
		this.menu = menu;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		if (!Home.softRegistration) {
			if (Home.isOnline()) {
				Home.popupShowing = false;
				Home.popupWindow.dismiss();
				SendOptionsDialog quickSendDialog = new SendOptionsDialog(menu.activity, menu.context);
				quickSendDialog.showSendOptions(item.supplierUuid, 3);
			} else {
				Toast.makeText(menu.context, menu.context.getText(R.string.debes_tener_conexi_n_a_internet_para_enviar_la_lista), Toast.LENGTH_LONG).show();
			}
		} else {
			Home.popupShowing = false;
			Home.popupWindow.dismiss();
			SendOptionsDialog quickSendDialog = new SendOptionsDialog(menu.activity, menu.context);
			menu.showQuickRegister(item.supplierUuid, 3, Home.mainScreen);
		}
	}
}
