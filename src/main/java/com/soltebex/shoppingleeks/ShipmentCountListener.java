package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class ShipmentCountListener implements View.OnClickListener {
    private MenuPopup owner;
    private int shipments;
    private String destination;
    private int option;

    ShipmentCountListener(MenuPopup owner, int shipments, String destination, int option) {
        this.owner = owner;
        this.shipments = shipments;
        this.destination = destination;
        this.option = option;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences prefs = Home.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numenvios", shipments);
        editor.apply();

        Home.popupWindow.dismiss();

        SendOptionsDialog dialog = new SendOptionsDialog(owner.activity, owner.context);
        dialog.showSendOptions(destination, option);
    }
}
