/*
 * Handler that turns the result codes of an account request into feedback for the user, reading
 * and writing static state on AccountManager. Every handled code clears AccountManager.isBusy and
 * dismisses its progressDialog. Codes 8, 5 and 11 also show an alert through MenuPopup, 9 shows a
 * long toast, and 7 opens the PIN dialog.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

final class AccountRegisterResultHandler extends Handler {

    public AccountRegisterResultHandler(AccountManager accountManager) {
        new WeakReference<>(accountManager);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any code other than 8, 9, 5, 7 or 11 is ignored, so isBusy and the progress dialog stay
        // as they are.
        if (msg.what == 8) {
            MenuPopup loader = new MenuPopup(AccountManager.activity, AccountManager.appContext);
            loader.showAlert(AccountManager.appContext.getString(R.string.email_en_uso));
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        } else if (msg.what == 9) {
            Toast.makeText(AccountManager.appContext, AccountManager.appContext.getString(R.string.error), Toast.LENGTH_LONG).show();
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        } else if (msg.what == 5) {
            MenuPopup loader = new MenuPopup(AccountManager.activity, AccountManager.appContext);
            loader.showAlert(AccountManager.appContext.getString(R.string.parece_no_conexion));
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        } else if (msg.what == 7) {
            // For 7 the flag and dialog are cleared first, so the progress dialog is already gone
            // when showPinDialog runs.
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
            AccountManager.showPinDialog();
        } else if (msg.what == 11) {
            MenuPopup loader = new MenuPopup(AccountManager.activity, AccountManager.appContext);
            // This message is a fixed literal, while the other branches read string resources.
            loader.showAlert("El código introducido no es correcto revíselo y vuelva a intentarlo.");
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        }
    }
}
