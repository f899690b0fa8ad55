/*
 * Fills the mail settings form after EmailDataFetchTask has stored the backend reply. On what 5 it
 * parses serverResponse as a JSON object, copies five string keys into the form fields and
 * dismisses the progress dialog.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

// Email accounts activity update - handle post-data-fetch event
final class EmailSettingsHandler extends Handler {
   private MiCuenta_miemail activity;
   EmailSettingsHandler(MiCuenta_miemail act) {
      activity = act;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 5: {
         // An empty reply leaves the fields untouched.
         if(!activity.serverResponse.equals("")) {
            try {
               // The keys read here are not the form names EmailSaveTask posts: remitentemail
               // fills emailField, host fills servidorField and puerto fills puertoSmtpField. A
               // missing key throws, and fields set before it keep their new text.
               JSONObject settings = new JSONObject(activity.serverResponse);
               activity.emailField.setText(settings.getString("remitentemail"));
               activity.claveField.setText(settings.getString("clavesmtp"));
               activity.servidorField.setText(settings.getString("host"));
               activity.usuarioSmtpField.setText(settings.getString("usuariosmtp"));
               activity.puertoSmtpField.setText(settings.getString("puerto"));
            }
            catch(JSONException e) {
               e.printStackTrace();
            }

         }

         // Reached after success, an empty reply or a caught parse error alike.
         activity.progressDialog.dismiss();
         break;
      }
      }

   }
}
