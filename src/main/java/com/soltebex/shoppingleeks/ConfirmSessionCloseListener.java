/*
 * Shows a yes/no dialog before closing the session. A SessionCloseDialogListener handles both
 * buttons and reads account through this object. Only "yes" closes the session.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmSessionCloseListener implements View.OnClickListener {
    final MiCuenta account;

    ConfirmSessionCloseListener(MiCuenta cuenta) {
        account = cuenta;
    }

    public final void onClick(View view) {
        SessionCloseDialogListener listener = new SessionCloseDialogListener(this);
        new AlertDialog.Builder(account.context)
            .setMessage(account.getString(R.string.va_cerrar_sesion))
            .setPositiveButton(account.context.getString(R.string.si), listener)
            .setNegativeButton(account.context.getString(R.string.no), listener)
            .show();
    }
}
