/*
 * Worker body for the save button. It reads the five SMTP fields of MiCuenta_miemail through the
 * listener's activity reference and posts them with Home.userLogin as form fields. It then stores
 * the reply in activity.serverResponse and sends what 5 to MiCuenta_miemail.thirdHandler.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// Email accounts activity - send the SMTP settings to the backend
final class EmailSaveTask implements Runnable {
   private EmailSaveClickListener clickListener;

   EmailSaveTask(EmailSaveClickListener listener) {
      clickListener = listener;
   }

   @Override
   public final void run() {
      // The 2 is only an initial capacity; the list grows to hold all six fields.
      List<NameValuePair> params = new ArrayList<>(2);
      params.add(new BasicNameValuePair("usuario", Home.userLogin));
      // Field text is read here on the worker thread when it runs, not at click time.
      params.add(new BasicNameValuePair("usuariosmtp", clickListener.activity.usuarioSmtpField.getText().toString()));
      params.add(new BasicNameValuePair("emailsmtp", clickListener.activity.emailField.getText().toString()));
      params.add(new BasicNameValuePair("clavesmtp", clickListener.activity.claveField.getText().toString()));
      params.add(new BasicNameValuePair("hostsmtp", clickListener.activity.servidorField.getText().toString()));
      params.add(new BasicNameValuePair("puertosmtp", clickListener.activity.puertoSmtpField.getText().toString()));
      HttpPoster poster = new HttpPoster();
      clickListener.activity.serverResponse = poster.postForm("https://www.backend.example/app/miemail192.php", params);
      // The reply is stored before this message because the message itself carries nothing.
      MiCuenta_miemail.thirdHandler.sendEmptyMessage(5);
   }
}
