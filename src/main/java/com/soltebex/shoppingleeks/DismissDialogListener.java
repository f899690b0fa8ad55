/*
 * Marks the shared Home popup as not showing and closes it; the MenuPopup argument is ignored.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    DismissDialogListener(MenuPopup parent) {
    }

    @Override
    public final void onClick(View v) {
        Home.popupShowing = false;
        Home.popupWindow.dismiss();
    }
}
