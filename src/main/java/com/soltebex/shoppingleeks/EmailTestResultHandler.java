/*
 * Reports the SMTP test outcome sent by EmailTestTask. What 1 means the backend answered exactly
 * CORRECTO and what 0 covers every other reply. Both dismiss the dialog and show a toast, and the
 * activity stays open.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// Email accounts activity save - handle config test result
final class EmailTestResultHandler extends Handler {
   private MiCuenta_miemail activity;
   EmailTestResultHandler(MiCuenta_miemail act) {
      activity = act;
   }

   @Override
   public final void handleMessage(Message msg) {
      // Any other code is ignored and leaves the dialog showing.
      switch(msg.what) {
      case 0: {
         activity.progressDialog.dismiss();
         Toast.makeText(activity.context, activity.context.getString(R.string.la_configuraci_n_no_es_correcta_), Toast.LENGTH_LONG).show();
         return;
      }
      case 1: {
         activity.progressDialog.dismiss();
         Toast.makeText(activity.context, activity.context.getString(R.string.la_configuraci_n_es_correcta), Toast.LENGTH_LONG).show();
         return;
      }
      }

   }
}
