/*
 * Test button handler: it shows a non-cancelable progress dialog in activity.progressDialog and
 * runs EmailTestTask on a new thread. The back key cannot close the dialog; it stays until the
 * test result handler dismisses it.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.view.View;

// Email accounts activity - test the SMTP settings
final class EmailTestClickListener implements View.OnClickListener {
   final MiCuenta_miemail activity;
   EmailTestClickListener(MiCuenta_miemail act) {
      activity = act;
   }

   @Override
   public final void onClick(View view) {
      activity.progressDialog = new ProgressDialog(activity.context);
      activity.progressDialog.setMessage(activity.getString(R.string.comprobando_datos));
      activity.progressDialog.setCancelable(false);
      activity.progressDialog.show();
      new Thread(new EmailTestTask(this)).start();
   }
}
