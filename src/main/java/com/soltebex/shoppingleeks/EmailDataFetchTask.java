/*
 * Loads the logged-in user's saved mail settings off the UI thread. It wraps Home.userLogin in a
 * JSON object under "usuario" and posts that as the single form field "datos". The reply goes into
 * activity.serverResponse, and MiCuenta_miemail.handler then receives what 5.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// Email accounts activity - fetch data from backend
final class EmailDataFetchTask implements Runnable {
   private MiCuenta_miemail activity;

   EmailDataFetchTask(MiCuenta_miemail act) {
      activity = act;
   }

   @Override
   public final void run() {
      JSONObject request = new JSONObject();
      try {
         request.put("usuario", Home.userLogin);
      }
      catch(JSONException e) {
         e.printStackTrace();
      }

      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("datos", request.toString()));
      HttpPoster poster = new HttpPoster();
      activity.serverResponse = poster.postForm("https://www.backend.example/app/damedatos450.php", params);
      DebugLog.log("recibido", activity.serverResponse);
      // The message carries no data, so serverResponse is written first and the receiver reads it
      // from the activity.
      MiCuenta_miemail.handler.sendEmptyMessage(5);
   }
}
