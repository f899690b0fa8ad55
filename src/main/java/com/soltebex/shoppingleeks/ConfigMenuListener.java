/*
 * Opens the accounts popup menu of the MiCuenta screen, anchored to its configuration menu view,
 * using the static MiCuenta.instance together with this screen's context.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ConfigMenuListener implements View.OnClickListener {
    private MiCuenta account;

    ConfigMenuListener(MiCuenta cuenta) {
        account = cuenta;
    }

    public final void onClick(View view) {
        new MenuPopup(MiCuenta.instance, account.context)
            .showAccountsPopup(account.findViewById(R.id.menu_configuracion));
    }
}
