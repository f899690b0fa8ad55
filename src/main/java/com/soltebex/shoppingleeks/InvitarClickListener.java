/*
 * Invite button handler for MiCuenta_invitar. When name and email are both non-empty it shows a
 * cancelable progress dialog and runs InvitarRequestTask on a new thread. Otherwise it only shows
 * the necesitamos_nombre_email toast.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

// Invitar activity - send invitation
final class InvitarClickListener implements View.OnClickListener {
   final MiCuenta_invitar invitarActivity;
   InvitarClickListener(MiCuenta_invitar activity) {
      invitarActivity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Only emptiness is checked, so a value of spaces passes; cargo and telefono may be empty.
      if(!invitarActivity.nombreField.getText().toString().equals("")
            && !invitarActivity.emailField.getText().toString().equals("")) {
         invitarActivity.progressDialog = new ProgressDialog(invitarActivity.context);
         invitarActivity.progressDialog.setMessage(invitarActivity.getString(R.string.guardando_datos));
         invitarActivity.progressDialog.setCancelable(true);
         invitarActivity.progressDialog.show();
         new Thread(new InvitarRequestTask(this)).start();
      }
      else {
         Toast.makeText(invitarActivity.context, invitarActivity.getString(R.string.necesitamos_nombre_email), Toast.LENGTH_LONG).show();
      }

   }
}
