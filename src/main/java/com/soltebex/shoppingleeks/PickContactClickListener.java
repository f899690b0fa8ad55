/*
 * Starts a GET_CONTENT picker for one phone item from contacts under request code 1. The picked
 * result is delivered to MiCuenta_invitar's onActivityResult with that code.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PickContactClickListener implements View.OnClickListener {
   private MiCuenta_invitar activity;
   PickContactClickListener(MiCuenta_invitar invitarActivity) {
      activity = invitarActivity;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent("android.intent.action.GET_CONTENT", Uri.parse("content://contacts"));
      intent.setType("vnd.android.cursor.item/phone_v2");
      activity.startActivityForResult(intent, 1);
   }
}
