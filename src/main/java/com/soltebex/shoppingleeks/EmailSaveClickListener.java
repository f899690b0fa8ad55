/*
 * Save button handler: it shows a cancelable progress dialog stored in activity.progressDialog,
 * then runs EmailSaveTask on a new thread. The dialog is assigned before the thread starts because
 * the result handler dismisses that same field.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.view.View;

// Email accounts activity - update data
final class EmailSaveClickListener implements View.OnClickListener {
   final MiCuenta_miemail activity;
   EmailSaveClickListener(MiCuenta_miemail act) {
      activity = act;
   }

   @Override
   public final void onClick(View v) {
      activity.progressDialog = new ProgressDialog(activity.context);
      activity.progressDialog.setMessage(activity.getString(R.string.comprobando_datos));
      activity.progressDialog.setCancelable(true);
      activity.progressDialog.show();
      new Thread(new EmailSaveTask(this)).start();
   }
}
