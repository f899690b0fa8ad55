/*
 * Closes the shared popup, then asks the owner to show the add-account popup for the stored view.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ReturnOnClickListener implements View.OnClickListener {
    private MenuPopup owner;
    private View view;

    ReturnOnClickListener(MenuPopup owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        Home.popupWindow.dismiss();
        owner.showAddAccountPopup(view);
    }
}
