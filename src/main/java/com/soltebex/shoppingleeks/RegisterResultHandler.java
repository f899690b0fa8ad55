/*
 * Receives registration results on the UI thread: it always dismisses Home.progressDialog first,
 * then shows a toast for the code and, on success, closes the popup and opens the send options for
 * the supplier and mode kept by RegisterClickListener.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class RegisterResultHandler extends Handler {
    private RegisterClickListener owner;

    RegisterResultHandler(RegisterClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Dismissed for every code, unknown ones included, so RegisterClickListener must have
        // shown it first.
        Home.progressDialog.dismiss();

        switch (msg.what) {
            case 1:
                Home.popupWindow.dismiss();
                Toast.makeText(owner.owner.context, owner.owner.activity.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_LONG).show();
                SendOptionsDialog dialog = new SendOptionsDialog(owner.owner.activity, owner.owner.context);
                dialog.showSendOptions(owner.supplierUuid, owner.mode);
                break;
            // RegisterRequestRunnable sends only 1, 3 and 4; code 2 still has its own toast here.
            case 2:
                Toast.makeText(owner.owner.context, owner.owner.activity.getString(R.string.email_en_uso), Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(owner.owner.context, owner.owner.activity.getString(R.string.parece_no_internet), Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(owner.owner.context, owner.owner.context.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }
}
