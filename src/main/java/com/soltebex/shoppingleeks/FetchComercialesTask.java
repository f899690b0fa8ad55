/*
 * Runnable that posts the logged-in user to the backend, saves the reply under listaclientes in
 * the app's private preferences when its respuesta is OK, and reports through an optional Handler.
 * Message 1 means the list was saved and 2 means the reply could not be parsed as JSON; a reply
 * whose respuesta is anything other than OK sends no message at all. With a null handler the task
 * only updates preferences.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task that fetches the list of commercial clients from the server and stores it in the preferences.
 */
final class FetchComercialesTask implements Runnable {
    private Context context;
    private Handler handler;

    FetchComercialesTask(final Context context, final Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void run() {
        DebugLog.log("traecomerciales", "empiezo");

        final String receivedData;
        final JSONObject jsonData = new JSONObject();

        // A JSONException from put is only logged; the form is then sent with whatever fields were
        // added.
        try {
            jsonData.put("usuario", Home.userLogin);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        final List<BasicNameValuePair> formValues = new ArrayList<>();
        // The whole JSON object travels as one form field named datos.
        formValues.add(new BasicNameValuePair("datos", jsonData.toString()));
        DebugLog.log("envioTraeComerciales", jsonData.toString());
        final HttpClientHelper httpClient = new HttpClientHelper();
        receivedData = httpClient.postForm("https://www.backend.example/app/damecomes550.php", formValues);
        DebugLog.log("reciboTraeComerciales", receivedData);
        try {
            final JSONObject jsonStoredResponse = new JSONObject(receivedData);
            final String apiResponse = jsonStoredResponse.getString("respuesta");
            if (apiResponse.equals("OK")) {
                SharedPreferences prefs = context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // The raw reply string is stored rather than the parsed object, so any reader of
                // listaclientes has to parse it again.
                editor.putString("listaclientes", receivedData);
                editor.apply();
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        }

        if (receivedData.equals("OK")) {
            try {
                JSONObject json = new JSONObject(receivedData);
                json.getJSONArray("restaurantes");
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
        DebugLog.log("cargacomerciales", "cargados");
    }
}
