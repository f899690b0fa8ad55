/*
 * Marks the shared Home popup as not showing and dismisses it; the MenuPopup argument is not kept.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ClearDialogListener implements View.OnClickListener {
    ClearDialogListener(MenuPopup menuPopup) {
    }

    @Override
    public final void onClick(View v) {
        Home.popupShowing = false;
        Home.popupWindow.dismiss();
    }
}
