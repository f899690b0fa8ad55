package com.a.b;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Runs o.e on a worker thread, then on the UI thread stores a non-null result under prefsKey;
 * o.access$000(null) runs either way.
 */
final class p extends AsyncTask {

    private String appId;
    private Context context;
    private String prefsKey;

    p(String appId, Context context, String prefsKey) {
        this.appId = appId;
        this.context = context;
        this.prefsKey = prefsKey;
    }

    @Override
    final protected Object doInBackground(Object[] params) {
        return o.e(appId);
    }

    @Override
    final protected void onPostExecute(Object result) {
        JSONObject settingsJson = (JSONObject) result;
        if (settingsJson != null) {
            o.b(appId, settingsJson);
            context.getSharedPreferences("com.facebook.internal.preferences.APP_SETTINGS", Context.MODE_PRIVATE).edit().putString(prefsKey, settingsJson.toString()).apply();
        }
        o.access$000(null);
    }
}
