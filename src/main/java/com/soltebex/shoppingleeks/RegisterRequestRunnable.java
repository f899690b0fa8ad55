/*
 * Sends the registration form off the UI thread and turns the reply into a message for the result
 * handler. The input texts go into one JSON object posted as the single form field datos, and the
 * raw reply is kept in the MenuPopup's pendingText. Code 3 means the poster's no-connection
 * marker, 1 a GUARDADO answer, and 4 anything else, including replies that are not JSON.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class RegisterRequestRunnable implements Runnable {
    private RegisterClickListener owner;
    private Handler resultHandler;

    RegisterRequestRunnable(RegisterClickListener owner, Handler resultHandler) {
        this.owner = owner;
        this.resultHandler = resultHandler;
    }

    @Override
    public final void run() {
        List<NameValuePair> pairs = new ArrayList<>(2);
        JSONObject query = new JSONObject();

        try {
            query.put("usuario", Home.userLogin);
            query.put("nombre", owner.nameInput.getText().toString());
            query.put("cp", owner.postalCodeInput.getText().toString());
            query.put("direccion", owner.addressInput.getText().toString());
            query.put("cargo", owner.roleInput.getText().toString());
            // continuaregistro is always sent as 1.
            query.put("continuaregistro", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DebugLog.log("envio", query.toString());
        // The whole JSON travels as text in the one datos field.
        pairs.add(new BasicNameValuePair("datos", query.toString()));

        HttpPoster httpPoster = new HttpPoster();
        String response = httpPoster.postForm("https://www.example/registro540.php", pairs);
        // Stored on the MenuPopup, overwriting any earlier reply kept there.
        owner.owner.pendingText = response;

        //PARSEO JSON
        JSONObject json_response;
        DebugLog.log("respuesta", owner.owner.pendingText);

        // The reply is compared with the -NOCONEXION- marker before any JSON parsing.
        if (owner.owner.pendingText.equals("-NOCONEXION-")) {
            resultHandler.sendEmptyMessage(3);
        } else {
            try {
                json_response = new JSONObject(owner.owner.pendingText);
                String res = json_response.getString("respuesta");

                // Only the exact text GUARDADO counts as saved; any other respuesta gives code 4.
                if (res.equals("GUARDADO")) {
                    // Both the static flag and the registroSuave preference are set to false, so
                    // memory and stored settings agree.
                    Home.softRegistration = false;
                    SharedPreferences prefs = owner.owner.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("registroSuave", false);
                    edit.apply();
                    resultHandler.sendEmptyMessage(1);
                } else {
                    resultHandler.sendEmptyMessage(4);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON or lacks respuesta is reported as the generic error.
                resultHandler.sendEmptyMessage(4);
            }
        }
    }
}
