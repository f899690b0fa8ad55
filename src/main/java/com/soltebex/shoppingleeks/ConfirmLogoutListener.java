/*
 * Shows a yes/no logout dialog. One ConfirmLogoutDialogListener handles both buttons and gets this
 * object so it can reach account. Only "yes" logs out.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmLogoutListener implements View.OnClickListener {
    final MiCuenta account;

    ConfirmLogoutListener(MiCuenta cuenta) {
        account = cuenta;
    }

    public final void onClick(View view) {
        ConfirmLogoutDialogListener listener = new ConfirmLogoutDialogListener(this);
        new AlertDialog.Builder(account.context)
            .setMessage(account.getString(R.string.cerrar_la_sesion))
            .setPositiveButton(account.context.getString(R.string.si), listener)
            .setNegativeButton(account.context.getString(R.string.no), listener)
            .show();
    }
}
