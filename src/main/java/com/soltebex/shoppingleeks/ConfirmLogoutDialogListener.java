/*
 * Handles the answer to the logout dialog. On "yes" it clears the Firebase token for
 * Home.userLogin, logs out, and refreshes the MiCuenta screen. It then shows a toast, opens
 * Splash_Registro, finishes MiCuenta and calls Home.exitApp. It matches SessionCloseDialogListener
 * except for the refresh step.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class ConfirmLogoutDialogListener implements DialogInterface.OnClickListener {
    private ConfirmLogoutListener owner;

    ConfirmLogoutDialogListener(ConfirmLogoutListener listener) {
        owner = listener;
    }

    public final void onClick(DialogInterface dialog, int button) {
        switch (button) {
            // Only the positive button acts; any other just lets the dialog close.
            case DialogInterface.BUTTON_POSITIVE:
                // The token is cleared for the login held before logout() runs, so the current
                // user's login is the one passed.
                owner.account.clearFirebaseToken(Home.userLogin);
                owner.account.logout();
                MiCuenta.refreshScreen(owner.account);
                Toast.makeText(owner.account.context,
                    owner.account.getString(R.string.cerrado_la_sesion), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(owner.account.context, Splash_Registro.class);
                // Brings an existing Splash_Registro forward instead of stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                owner.account.startActivity(intent);
                // MiCuenta is finished after Splash_Registro has been started, and only then is
                // Home.exitApp called.
                owner.account.finish();
                Home.exitApp();
                break;
            default:
                break;
        }
    }
}
