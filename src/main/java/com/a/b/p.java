package com.a.b;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Runs o.e on a worker thread, then on the UI thread stores a non-null result under key c;
 * o.access$000(null) runs either way.
 */
final class p extends AsyncTask {

    private String a;
    private Context b;
    private String c;

    p(String appId, Context context, String prefsKey) {
        this.a = appId;
        this.b = context;
        this.c = prefsKey;
    }

    @Override
    final protected Object doInBackground(Object[] params) {
        return o.e(a);
    }

    @Override
    final protected void onPostExecute(Object result) {
        JSONObject settingsJson = (JSONObject) result;
        if (settingsJson != null) {
            o.b(a, settingsJson);
            b.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", 0).edit().putString(c, settingsJson.toString()).apply();
        }
        o.access$000(null);
    }
}
