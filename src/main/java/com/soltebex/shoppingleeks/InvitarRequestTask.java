/*
 * Worker body that sends one invitation. It posts the login plus the invitee's nombre, cargo,
 * email, telefono and a hacepedidos flag, then splits the reply on ";;". It reports to
 * MiCuenta_invitar.invitarHandler with 1 for ENVIADO, 2 for YAEXISTE and 0 for anything else.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// Invitar activity - backend request to send invitation
final class InvitarRequestTask implements Runnable {
   private InvitarClickListener clickListener;
   InvitarRequestTask(InvitarClickListener listener) {
      clickListener = listener;
   }

   @Override
   public final void run() {
      List<NameValuePair> params = new ArrayList<>(2);
      params.add(new BasicNameValuePair("usuario", Home.userLogin));
      params.add(new BasicNameValuePair("nombre", clickListener.invitarActivity.nombreField.getText().toString()));
      params.add(new BasicNameValuePair("cargo", clickListener.invitarActivity.cargoField.getText().toString()));
      params.add(new BasicNameValuePair("email", clickListener.invitarActivity.emailField.getText().toString()));
      params.add(new BasicNameValuePair("telefono", clickListener.invitarActivity.telefonoField.getText().toString()));
      // The checkbox is sent as "1" when checked and "0" when not.
      String hacePedidos = clickListener.invitarActivity.recibirCheckBox.isChecked() ? "1" : "0";
      params.add(new BasicNameValuePair("hacepedidos", hacePedidos));
      // The reply is read as status then value; for example "ENVIADO;;K" splits into "ENVIADO" and
      // "K".
      String[] responseParts = new HttpPoster().postForm("https://www.backend.example/app/invitar195.php", params).split(";;");
      if(responseParts[0].equals("ENVIADO")) {
         // Stored before the message is sent because the result handler appends this value after
         // "Clave:".
         clickListener.invitarActivity.serverResponse = responseParts[1];
         MiCuenta_invitar.invitarHandler.sendEmptyMessage(1);
      }
      else {
         if(responseParts[0].equals("YAEXISTE")) {
            MiCuenta_invitar.invitarHandler.sendEmptyMessage(2);
         }
         else {
            MiCuenta_invitar.invitarHandler.sendEmptyMessage(0);
         }
      }

   }
}
