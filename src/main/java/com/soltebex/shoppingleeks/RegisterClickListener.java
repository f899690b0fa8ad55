/*
 * Starts the follow-up registration from a form: it checks that postal code, name, address and
 * role are filled, shows a cancelable progress dialog and sends the data through
 * RegisterRequestRunnable on a background thread. The fields are package-visible so that runnable
 * and RegisterResultHandler can read the inputs, supplierUuid and mode.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class RegisterClickListener implements View.OnClickListener {
    final MenuPopup owner;
    /**
     * supplierUuid and mode are only carried through to SendOptionsDialog after a successful save.
     */
    final String supplierUuid;
    final int mode;
    final EditText postalCodeInput;
    final EditText nameInput;
    final EditText addressInput;
    final EditText roleInput;

    RegisterClickListener(MenuPopup owner, String supplierUuid, int mode, EditText postalCodeInput, EditText nameInput, EditText addressInput, EditText roleInput) {
        this.owner = owner;
        this.supplierUuid = supplierUuid;
        this.mode = mode;
        this.postalCodeInput = postalCodeInput;
        this.nameInput = nameInput;
        this.addressInput = addressInput;
        this.roleInput = roleInput;
    }

    @Override
    public final void onClick(View v) {
        // Built here on the UI thread, so its handleMessage runs there even though the request
        // thread sends the messages.
        Handler resultHandler = new RegisterResultHandler(this);

        // Texts are not trimmed, so a field holding only a space counts as filled; any empty field
        // sends nothing.
        if (!postalCodeInput.getText().toString().equals("") && !nameInput.getText().toString().equals("")
                && !addressInput.getText().toString().equals("") && !roleInput.getText().toString().equals("")) {
            SharedPreferences prefs = owner.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.apply();
            // Kept in Home.progressDialog because RegisterResultHandler dismisses it from there on
            // every result.
            Home.progressDialog = new ProgressDialog(owner.context);
            Home.progressDialog.setMessage(owner.activity.getString(R.string.comprobando_datos));
            Home.progressDialog.setCancelable(true);
            Home.progressDialog.show();

            Thread runner = new Thread(new RegisterRequestRunnable(this, resultHandler));
            runner.start();
        } else {
            Toast.makeText(owner.context, owner.activity.getString(R.string.debes_rellenar_todo), Toast.LENGTH_SHORT).show();
        }
    }
}
