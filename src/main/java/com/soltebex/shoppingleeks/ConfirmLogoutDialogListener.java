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
            // -1 is DialogInterface.BUTTON_POSITIVE; any other button just lets the dialog close.
            case -1:
                owner.account.loadAccount(Home.userLogin);
                owner.account.logout();
                // Unlike SessionCloseDialogListener, this refreshes the screen before the toast.
                MiCuenta.refreshScreen(owner.account);
                Toast.makeText(owner.account.context,
                    owner.account.getString(R.string.cerrado_la_sesion), 0).show();
                Intent intent = new Intent(owner.account.context, Splash_Registro.class);
                // 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, bringing an existing Splash_Registro
                // forward instead of stacking another.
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
