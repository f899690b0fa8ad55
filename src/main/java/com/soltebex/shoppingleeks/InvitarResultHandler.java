/*
 * Shows the outcome of an invitation on the UI thread. Codes 0 and 2 dismiss the dialog and show a
 * failure or already-registered toast. Code 1 builds a summary line from the form and
 * serverResponse, appends it to the "invitaciones" preference and adds it as a TextView to
 * invitadosLayout. It then clears the form and calls the activity's onResume.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

// Invitar acitivity - handle save/invite result
final class InvitarResultHandler extends Handler {
   private MiCuenta_invitar invitarActivity;
   InvitarResultHandler(MiCuenta_invitar activity) {
      invitarActivity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 0: {
         invitarActivity.progressDialog.dismiss();
         Toast.makeText(invitarActivity.context, invitarActivity.getString(R.string.invitacion_no_podido), Toast.LENGTH_LONG).show();
         return;
      }
      case 1: {
    	    
         invitarActivity.progressDialog.dismiss();
         
         // The line is built from the fields before they are cleared below; example: name N, email
         // E, empty phone and key K give "N - E - Clave: K".
         String invitado = invitarActivity.nombreField.getText().toString();
         
         if (!invitarActivity.emailField.getText().toString().equals("")) {
        	 invitado=invitado+ " - " + invitarActivity.emailField.getText().toString();
         }

         if (!invitarActivity.telefonoField.getText().toString().equals("")) {
        	 invitado=invitado+ " - " + invitarActivity.telefonoField.getText().toString();
         }

         invitado=invitado + " - Clave: " + invitarActivity.serverResponse;
         
         SharedPreferences preferences = invitarActivity.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
         // Entries are kept in one string, each ending with ";;", so the list can be split on that
         // separator; an entry containing ";;" would split into extra pieces.
         String invitaciones = preferences.getString("invitaciones", "") + invitado + ";;";
         SharedPreferences.Editor editor = preferences.edit();
         editor.putString("invitaciones", invitaciones);
         // apply writes to disk in the background, but the in-memory preferences already hold the
         // new value for the next read.
         editor.apply();
         TextView invitadoView = new TextView(invitarActivity.context);

         invitadoView.setText(invitado);
                  
         invitarActivity.invitadosLayout.addView(invitadoView);
         
         Toast.makeText(invitarActivity.context, invitarActivity.getString(R.string.invitacion_enviada), Toast.LENGTH_LONG).show();

         invitarActivity.emailField.setText("");
         invitarActivity.telefonoField.setText("");
         invitarActivity.nombreField.setText("");
         invitarActivity.cargoField.setText("");
         invitarActivity.recibirCheckBox.setChecked(false);
         
         // Invokes the activity's onResume directly, outside the system lifecycle.
         invitarActivity.onResume();

         break;
      }
      case 2: {
         invitarActivity.progressDialog.dismiss();
         Toast.makeText(invitarActivity.context, invitarActivity.getString(R.string.mail_ya_en_sistema), Toast.LENGTH_LONG).show();

         return;
      }
      }
   }
}
