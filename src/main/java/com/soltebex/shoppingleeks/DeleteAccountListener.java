/*
 * Shows an OK/cancel confirmation before an account is deleted; the username captured at
 * construction is read by DeleteAccountConfirmListener when OK is pressed.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;

final class DeleteAccountListener implements View.OnClickListener {
    private MenuPopup owner;
    final String username;

    DeleteAccountListener(MenuPopup owner, String username) {
        this.owner = owner;
        this.username = username;
    }

    @Override
    public final void onClick(View v) {
        // One listener serves both buttons and acts only on the positive one.
        DeleteAccountConfirmListener confirmDelete = new DeleteAccountConfirmListener(this);
        new AlertDialog.Builder(owner.context).setMessage(owner.context.getText(R.string.sipulsaokborrarcuenta))
                .setPositiveButton("OK", confirmDelete).setNegativeButton(owner.context.getString(R.string.cancelar), confirmDelete).show();
    }
}
