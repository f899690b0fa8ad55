/*
 * Closes the shared popup after clearing Home.popupShowing, so the open flag matches the screen;
 * the menu argument is ignored.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class DismissPopupAction implements View.OnClickListener {

    DismissPopupAction(MenuPopup menu) {
    }
    
    @Override
    public final void onClick(View v) {
        Home.popupShowing = false;
        Home.popupWindow.dismiss();
    }
}
