/*
 * Click listener shared by both buttons of the send-options dialog. It carries the supplier data
 * and comment field chosen in SendOptionsDialog. On the positive button, and only when Home
 * reports a connection, it shows the shared static progress dialog with a message picked by mode.
 * It then installs an OrderResultHandler on the owner and starts SendOrderTask on a new thread
 * with this listener.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class SendConfirmListener implements DialogInterface.OnClickListener {
    final EditText commentInput;
    final int mode;
    final SendOptionsDialog owner;
    final String providerEmail;
    final int providerOnlineId;
    final String providerName;
    final String providerUuid;

    SendConfirmListener(SendOptionsDialog dialog, int mode, String providerUuid, String providerEmail, String providerName, int providerOnlineId, EditText commentInput) {
        this.owner = dialog;
        this.mode = mode;
        this.providerUuid = providerUuid;
        this.providerEmail = providerEmail;
        this.providerName = providerName;
        this.providerOnlineId = providerOnlineId;
        this.commentInput = commentInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (Home.isOnline()) {
                    SendOptionsDialog.progressDialog = new ProgressDialog(owner.context);
                    // Mode 4 gets the prices message, and modes 2, 3 and 5 get the storing
                    // message. Every other mode, for example 1 or 6, gets the sending message,
                    // which uses a fixed text when Home.isCommercial is set.
                    if (mode == 4) {
                        SendOptionsDialog.progressDialog.setMessage(owner.activity.getString(R.string.enviando_precios));
                    } else if (mode != 3 && mode != 2 && mode != 5) {
                        if (!Home.isCommercial) {
                            SendOptionsDialog.progressDialog.setMessage(owner.activity.getString(R.string.enviando_pedido));
                        } else {
                            SendOptionsDialog.progressDialog.setMessage("Enviando pedido a la central...");
                        }
                    } else {
                        SendOptionsDialog.progressDialog.setMessage(owner.activity.getString(R.string.almacenando_pedido));
                    }
                    // The progress dialog can be cancelled by the user, which only closes it.
                    SendOptionsDialog.progressDialog.setCancelable(true);
                    SendOptionsDialog.progressDialog.show();
                    // The result handler is assigned before the thread starts, so it is in place
                    // when the task runs.
                    owner.resultHandler = new OrderResultHandler(this);
                    Thread sendThread = new Thread(new SendOrderTask(this));
                    sendThread.start();
                    return;
                }
                // Offline, nothing is sent and only a toast explains that a connection is
                // required.
                Toast.makeText(owner.context, owner.context.getString(R.string.debes_tener_conexi_n_a_internet_para_enviar_la_lista), Toast.LENGTH_LONG).show();
                return;
            // The neutral cancel button also arrives here and does nothing beyond the dialog's own
            // dismissal.
            default:
                return;
        }
    }
}
