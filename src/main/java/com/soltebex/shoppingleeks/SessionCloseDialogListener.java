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
            // -1 is BUTTON_POSITIVE; any other button does nothing.
            case -1:
                // Same sequence as ConfirmLogoutDialogListener, but without
                // MiCuenta.refreshScreen.
                owner.account.loadAccount(Home.userLogin);
                owner.account.logout();
                Toast.makeText(owner.account.context,
                    owner.account.getString(R.string.cerrado_la_sesion), 0).show();
                Intent intent = new Intent(owner.account.context, Splash_Registro.class);
                // 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT.
                intent.setFlags(131072);
                owner.account.startActivity(intent);
                owner.account.finish();
                Home.exitApp();
                break;
            default:
                break;
        }
    }
}
