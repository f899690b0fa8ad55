// Stand-in for the third-party SDK's utility class that com.a.b.p and r call. The SDK's settings
// server can't be reached here: e() fetches nothing and answers null, as the SDK does offline.
package com.a.b;

import java.util.concurrent.ConcurrentHashMap;

import android.util.Log;

import org.json.JSONObject;

final class o {
    private static final ConcurrentHashMap<String, s> settings = new ConcurrentHashMap<>();
    static Object loadTask;

    static boolean a(String value) {
        return value == null || value.length() == 0;
    }

    static void a(String tag, Exception e) {
        Log.d(tag, e.getClass().getSimpleName() + ": " + e.getMessage());
    }

    static JSONObject e(String appId) {
        return null;
    }

    static s b(String appId, JSONObject json) {
        s result = new s(json.optBoolean("enabled", false), json.optString("text", ""),
                json.optBoolean("flag", false), null, new c(), (byte) 0);
        settings.put(appId, result);
        return result;
    }

    static Object access$000(Object task) {
        loadTask = task;
        return task;
    }
}
