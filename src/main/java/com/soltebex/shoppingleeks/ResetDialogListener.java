/*
 * Marks the shared Home popup as not showing and dismisses it; the MenuPopup argument is dropped.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ResetDialogListener implements View.OnClickListener {
    ResetDialogListener(MenuPopup menuPopup) {
    }

    @Override
    public final void onClick(View v) {
        Home.popupShowing = false;
        Home.popupWindow.dismiss();
    }
}
