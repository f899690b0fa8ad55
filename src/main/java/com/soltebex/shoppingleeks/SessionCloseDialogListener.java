/*
 * Handles the answer to the close-session dialog. On "yes" it clears the Firebase token for
 * Home.userLogin, logs out, and shows a toast. It then opens Splash_Registro reordered to the
 * front, finishes MiCuenta and calls Home.exitApp. Unlike ConfirmLogoutDialogListener it does not
 * refresh the MiCuenta screen first.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class SessionCloseDialogListener implements DialogInterface.OnClickListener {
    private ConfirmSessionCloseListener owner;

    SessionCloseDialogListener(ConfirmSessionCloseListener listener) {
        owner = listener;
    }

    public final void onClick(DialogInterface dialog, int button) {
        switch (button) {
            // Only the positive button acts; any other does nothing.
            case DialogInterface.BUTTON_POSITIVE:
                owner.account.clearFirebaseToken(Home.userLogin);
                owner.account.logout();
                Toast.makeText(owner.account.context,
                    owner.account.getString(R.string.cerrado_la_sesion), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(owner.account.context, Splash_Registro.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                owner.account.startActivity(intent);
                owner.account.finish();
                Home.exitApp();
                break;
            default:
                break;
        }
    }
}
