/*
 * Saves the chosen number of shipments under numenvios, closes the popup and opens the send
 * options for the stored supplier and mode.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class ShipmentCountListener implements View.OnClickListener {
    private MenuPopup owner;
    private int shipments;
    private String supplierUuid;
    private int mode;

    ShipmentCountListener(MenuPopup owner, int shipments, String supplierUuid, int mode) {
        this.owner = owner;
        this.shipments = shipments;
        this.supplierUuid = supplierUuid;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences prefs = Home.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the new count is already readable when the dialog opens.
        editor.putInt("numenvios", shipments);
        editor.apply();

        Home.popupWindow.dismiss();

        SendOptionsDialog dialog = new SendOptionsDialog(owner.activity, owner.context);
        dialog.showSendOptions(supplierUuid, mode);
    }
}
