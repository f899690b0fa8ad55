/*
 * Worker body for the test button. It posts the five SMTP fields from the form to a test endpoint
 * without the user login. It then maps the text reply to a code on MiCuenta_miemail.secondHandler:
 * 1 when the reply is exactly CORRECTO, 0 otherwise.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// Email accounts activity - post the SMTP settings to the server for a test (backend)
final class EmailTestTask implements Runnable {
   private EmailTestClickListener clickListener;
   /**
    * Holds the reply only inside this task; unlike the save and fetch tasks, nothing is written to
    * the activity.
    */
   private String response;
   EmailTestTask(EmailTestClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public final void run() {
      List<NameValuePair> params = new ArrayList<>(2);
      params.add(new BasicNameValuePair("usuariosmtp", this.clickListener.activity.usuarioSmtpField.getText().toString()));
      params.add(new BasicNameValuePair("emailsmtp", this.clickListener.activity.emailField.getText().toString()));
      params.add(new BasicNameValuePair("clavesmtp", this.clickListener.activity.claveField.getText().toString()));
      params.add(new BasicNameValuePair("hostsmtp", this.clickListener.activity.servidorField.getText().toString()));
      params.add(new BasicNameValuePair("puertosmtp", this.clickListener.activity.puertoSmtpField.getText().toString()));
      response = new HttpPoster().postForm("https://www.backend.example/app/probarconfigmail.php", params);
      DebugLog.log("comprobarretorno", this.response);
      // The match is exact and case-sensitive, so a reply with surrounding whitespace, such as
      // CORRECTO followed by a newline, is reported as 0.
      if(this.response.equals("CORRECTO")) {
         MiCuenta_miemail.secondHandler.sendEmptyMessage(1);
      }
      else {
         // INCORRECTO, an error or no answer: the settings are not confirmed.
         MiCuenta_miemail.secondHandler.sendEmptyMessage(0);
      }
   }
}
