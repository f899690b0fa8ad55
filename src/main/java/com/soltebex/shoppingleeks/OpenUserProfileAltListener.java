/*
 * Opens MiCuenta_miusuario, brought to the front if it is already running, only while the device
 * is online. Otherwise it shows a connection-required toast. Its behaviour is identical to
 * OpenUserProfileListener.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class OpenUserProfileAltListener implements View.OnClickListener {
    private MiCuenta account;

    OpenUserProfileAltListener(MiCuenta cuenta) {
        account = cuenta;
    }

    public final void onClick(View view) {
        if (account.isNetworkConnected()) {
            Intent intent = new Intent(account.context, MiCuenta_miusuario.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            account.startActivity(intent);
        } else {
            Toast.makeText(account.context,
                account.getString(R.string.necesita_tener_conexion), Toast.LENGTH_SHORT).show();
        }
    }
}
