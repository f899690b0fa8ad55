/*
 * Shows a yes/no dialog warning that photos will be deleted. One ClearCacheDialogListener, which
 * gets this object so it can read account, handles both buttons. Only "yes" deletes.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmClearCacheListener implements View.OnClickListener {
    final MiCuenta account;

    ConfirmClearCacheListener(MiCuenta cuenta) {
        account = cuenta;
    }

    public final void onClick(View view) {
        ClearCacheDialogListener listener = new ClearCacheDialogListener(this);
        new AlertDialog.Builder(account.context)
            .setMessage(account.getString(R.string.accion_borrara_fotos))
            .setPositiveButton(account.context.getString(R.string.si), listener)
            .setNegativeButton(account.context.getString(R.string.no), listener)
            .show();
    }
}
