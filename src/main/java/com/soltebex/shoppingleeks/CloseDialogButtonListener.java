/*
 * Forwards a click to the pml_cerrar button inside the given dialog view, so whatever close logic
 * that button has runs here too.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CloseDialogButtonListener implements View.OnClickListener {
    private View dialogView;

    CloseDialogButtonListener(MenuPopup menuPopup, View dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public final void onClick(View v) {
        dialogView.findViewById(R.id.pml_cerrar).performClick();
    }
}
