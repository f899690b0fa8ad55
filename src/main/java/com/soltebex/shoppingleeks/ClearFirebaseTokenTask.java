/*
 * Blocking Runnable that reads the stored deviceID from the Home.prefsFileName preferences. It
 * builds a JSON object with the user, an empty setToken and that deviceID, and posts it through
 * HttpPoster.postForm, which waits on the network before returning.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends this device's deviceID for the given user to the server; the response is only logged.
 */
final class ClearFirebaseTokenTask implements Runnable {
    private String userName;
    /**
     * Used only to open the app's private preferences.
     */
    private MiCuenta account;

    ClearFirebaseTokenTask(MiCuenta cuenta, String user) {
        account = cuenta;
        userName = user;
    }

    public final void run() {
        // Falls back to an empty deviceID when none is stored in the preferences.
        String deviceId = account.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE)
            .getString("deviceID", "");
        DebugLog.log("Firebase", "id device: " + deviceId);
        DebugLog.log("Firebase", "user: " + userName);

        JSONObject json = new JSONObject();
        // A JSONException here is only printed, so whatever keys were already added still get
        // sent.
        try {
            json.put("usuario", userName);
            json.put("setToken", "");
            json.put("deviceID", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The capacity of 2 is only a sizing hint; the list holds a single pair.
        List nameValuePairs = new ArrayList(2);
        // The whole JSON payload travels as the single form field datos.
        nameValuePairs.add(new BasicNameValuePair("datos", json.toString()));
        String url = "https://www.app-server.example/app/setfirebasetoken100.php";
        DebugLog.log("Firebase envio", url + " : " + json.toString());
        // postForm never throws. On any failure it returns "-NOCONEXION-", which is logged like
        // any other reply.
        String response = new HttpPoster().postForm(url, nameValuePairs);
        DebugLog.log("Firebase recibo", response);
    }
}
