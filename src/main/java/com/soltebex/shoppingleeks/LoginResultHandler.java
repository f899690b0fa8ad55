/*
 * Runs on the handler's thread to act on a numeric login result code. Codes 0 and 3 copy the
 * account fields held statically in AccountManager into Home's static fields and into the
 * preferences editor, save the login state, send the Firebase token and notify the search and
 * result handlers. Codes 10 and 13 do extra work, and every other code only shows a toast. All
 * branches clear AccountManager.isBusy and dismiss its progress dialog, so that dialog must exist
 * before any message arrives.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

final class LoginResultHandler extends Handler {

    public LoginResultHandler(AccountManager accountManager) {
        new WeakReference<>(accountManager);
    }

    @Override
    public final void handleMessage(Message msg) {
        SharedPreferences.Editor editor = AccountManager.appContext.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE).edit();
        // The symbol is computed before the null code is replaced by "", so a null code yields an
        // empty symbol and currencySymbolFor is never called with null.
        String currencySymbol = (AccountManager.currencyCode != null) ? AccountManager.currencySymbolFor(AccountManager.currencyCode) : "";
        if (AccountManager.currencyCode == null) {
            AccountManager.currencyCode = "";
        }
        // Code 0 marks a non-admin login and also resets numenvios to 0. Code 3, below, differs
        // only by setting admin to true and leaving numenvios untouched.
        if (msg.what == 0) {
            DebugLog.log("usuario", "elusu:" + AccountManager.userId);
            // The stored login is the country prefix followed directly by the user id, so prefix
            // "A" and id "42" give "A42".
            Home.userLogin = AccountManager.countryPrefix + AccountManager.userId;
            Home.restaurantName = AccountManager.restaurantName;
            Home.softRegistration = AccountManager.smoothRegistration;
            Home.isAdmin = false;
            Home.needsReload = true;
            Home.currencySymbol = currencySymbol;
            Home.currencyCode = AccountManager.currencyCode;
            editor.putBoolean("usuarioConPrefijo", true);
            editor.putString("usuario", Home.userLogin);
            editor.putInt("numenvios", 0);
            editor.putString("nombreRestaurante", AccountManager.restaurantName);
            editor.putBoolean("registroSuave", AccountManager.smoothRegistration);
            editor.putString("usinc", Home.incValue);
            editor.putBoolean("esadmin", false);
            // RFnombreRestaurante is blanked on every successful login.
            editor.putString("RFnombreRestaurante", "");
            editor.putString("monedaCodigo", AccountManager.currencyCode);
            editor.putString("monedaSimbolo", currencySymbol);
            // The editor writes above are applied only at the end of handleMessage, so these calls
            // run before they become visible in the preferences file.
            AccountManager.saveLoginState();
            AccountManager.sendFirebaseToken();
            Toast.makeText(AccountManager.appContext, AccountManager.appContext.getString(R.string.ha_sido_identificado_con_xito_), Toast.LENGTH_LONG).show();
            // Each of the two handlers is notified only if it has been set, with what 1 for the
            // search handler and what 0 for the result handler.
            if (Home.searchHandler != null) {
                Home.searchHandler.sendEmptyMessage(1);
            }
            if (AccountManager.resultHandler != null) {
                AccountManager.resultHandler.sendEmptyMessage(0);
            }
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        } else if (msg.what == 3) {
            Home.userLogin = AccountManager.countryPrefix + AccountManager.userId;
            Home.restaurantName = AccountManager.restaurantName;
            Home.softRegistration = AccountManager.smoothRegistration;
            Home.isAdmin = true;
            Home.needsReload = true;
            Home.currencySymbol = currencySymbol;
            Home.currencyCode = AccountManager.currencyCode;
            editor.putBoolean("usuarioConPrefijo", true);
            editor.putString("usuario", Home.userLogin);
            editor.putString("nombreRestaurante", AccountManager.restaurantName);
            editor.putBoolean("registroSuave", AccountManager.smoothRegistration);
            editor.putString("usinc", Home.incValue);
            editor.putBoolean("esadmin", true);
            editor.putString("RFnombreRestaurante", "");
            editor.putString("monedaCodigo", AccountManager.currencyCode);
            editor.putString("monedaSimbolo", currencySymbol);
            AccountManager.saveLoginState();
            AccountManager.sendFirebaseToken();
            Toast.makeText(AccountManager.appContext, AccountManager.appContext.getString(R.string.ha_sido_identificado_con_xito_), Toast.LENGTH_LONG).show();
            if (Home.searchHandler != null) {
                Home.searchHandler.sendEmptyMessage(1);
            }
            if (AccountManager.resultHandler != null) {
                AccountManager.resultHandler.sendEmptyMessage(0);
            }
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        } else if (msg.what == 5) {
            Toast.makeText(AccountManager.appContext, AccountManager.appContext.getString(R.string.parece_no_internet), Toast.LENGTH_SHORT).show();
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        } else if (msg.what == 1) {
            Toast.makeText(AccountManager.appContext, AccountManager.appContext.getString(R.string.el_usuario_introducido_no_existe_), Toast.LENGTH_LONG).show();
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        } else if (msg.what == 4) {
            Toast.makeText(AccountManager.appContext, AccountManager.appContext.getString(R.string.usuario_inactivo), Toast.LENGTH_LONG).show();
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        } else if (msg.what == 2) {
            Toast.makeText(AccountManager.appContext, AccountManager.appContext.getString(R.string.la_clave_introducida_es_erronea_), Toast.LENGTH_SHORT).show();
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        } else if (msg.what == 6) {
            Toast.makeText(AccountManager.appContext, AccountManager.appContext.getString(R.string.hemosreenviadoclave), Toast.LENGTH_LONG).show();
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        } else if (msg.what == 10) {
            if (Home.searchHandler != null) {
                Home.searchHandler.sendEmptyMessage(1);
            }
            if (AccountManager.resultHandler != null) {
                AccountManager.resultHandler.sendEmptyMessage(0);
            }
            String message = AccountManager.appContext.getString(R.string.cambiocuentacorrecto);
            if (!Home.restaurantName.equals("")) {
                message = message + ". " + AccountManager.appContext.getString(R.string.cambiocuentacorrecto2) + " " + Home.restaurantName;
            }
            Toast.makeText(AccountManager.appContext, message, Toast.LENGTH_LONG).show();
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        } else if (msg.what == 12) {
            Toast.makeText(AccountManager.appContext, AccountManager.appContext.getString(R.string.pinnoactivado), Toast.LENGTH_LONG).show();
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        } else if (msg.what == 13) {
            Toast.makeText(AccountManager.appContext, AccountManager.appContext.getString(R.string.pinerror), Toast.LENGTH_SHORT).show();
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
            // After a PIN error the dialog is dismissed first, and then the PIN prompt is shown
            // again.
            AccountManager.showPinDialog();
        } else {
            // Any code not handled above, including negative ones, gets the generic error toast.
            Toast.makeText(AccountManager.appContext, AccountManager.appContext.getString(R.string.error), Toast.LENGTH_LONG).show();
            AccountManager.isBusy = false;
            AccountManager.progressDialog.dismiss();
        }
        // A single apply covers every branch. Branches that put nothing just apply an empty edit.
        editor.apply();
    }
}
