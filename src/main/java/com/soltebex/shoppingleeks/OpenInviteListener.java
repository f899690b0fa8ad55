/*
 * With a network connection, opens MiCuenta_invitar, reordered to the front if it is already
 * running, with the "enregistro" extra set to false. Without a connection it only shows a toast
 * saying a connection is needed.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class OpenInviteListener implements View.OnClickListener {
    private MiCuenta account;

    OpenInviteListener(MiCuenta cuenta) {
        account = cuenta;
    }

    public final void onClick(View view) {
        if (account.isNetworkConnected()) {
            Intent intent = new Intent(account.context, MiCuenta_invitar.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("enregistro", false);
            account.startActivity(intent);
        } else {
            Toast.makeText(account.context,
                account.getString(R.string.necesita_tener_conexion), Toast.LENGTH_SHORT).show();
        }
    }
}
