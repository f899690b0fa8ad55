/*
 * Confirm step of deleting a stored account: on OK it removes the cuentas row whose usuario
 * matches the parent's username, closes the popup and clicks the user name view.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;

final class DeleteAccountConfirmListener implements DialogInterface.OnClickListener {
    private DeleteAccountListener parent;

    DeleteAccountConfirmListener(DeleteAccountListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int choice) {
        // Cancel does nothing here; the dialog closes itself whichever button is pressed.
        switch (choice) {
            case DialogInterface.BUTTON_POSITIVE:
                Home.database.delete("cuentas", "usuario=?", new String[]{parent.username});

                // Cerrarlo todo y volver a abrirlo
                Home.popupWindow.dismiss();
                Home.userNameView.performClick();
        }
    }
}
