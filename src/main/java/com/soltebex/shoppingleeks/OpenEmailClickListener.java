/*
 * Opens MiCuenta_miemail with the boolean extra "enregistro" set to true, reusing an existing
 * instance through REORDER_TO_FRONT. It then finishes the invitation screen so it leaves the back
 * stack.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class OpenEmailClickListener implements View.OnClickListener {
   private MiCuenta_invitar activity;
   OpenEmailClickListener(MiCuenta_invitar invitarActivity) {
      activity = invitarActivity;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(activity.context, MiCuenta_miemail.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("enregistro", true);
      activity.startActivity(intent);
      activity.finish();
   }
}
