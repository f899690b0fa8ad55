/*
 * Finishes the save flow on the thread that owns this handler. On what 5 it dismisses the progress
 * dialog, chooses a toast from serverResponse and the registering flag, and closes the activity;
 * other codes are ignored.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// Email accounts activity save - handle data-save result
final class EmailSaveResultHandler extends Handler {
   private MiCuenta_miemail activity;
   EmailSaveResultHandler(MiCuenta_miemail act) {
      activity = act;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 5: {
         activity.progressDialog.dismiss();
         // Only an empty reply counts as an error; any non-empty text is taken as success,
         // whatever it says.
         if(!activity.serverResponse.equals("")) {
            if(activity.registering) {
               Intent intent = new Intent(activity.context, Home.class);
               // REORDER_TO_FRONT brings an existing Home instance forward instead of stacking a
               // new one.
               intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
               activity.startActivity(intent);
               Toast.makeText(activity.context, activity.getString(R.string.registrado_correctamente), Toast.LENGTH_LONG).show();
            }
            else {
               Toast.makeText(activity.context, activity.context.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_LONG).show();
            }
         }
         else {
            Toast.makeText(activity.context, activity.context.getString(R.string.error), Toast.LENGTH_LONG).show();
         }

         // Reached on both success and error, so the screen closes either way.
         activity.finish();
         break;
      }
      }

   }
}
