// Stand-in for the third-party SDK's profile cache: keeps the last profile JSON per key.
package com.a.b;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

final class m {
    private static final ConcurrentHashMap<String, JSONObject> cache = new ConcurrentHashMap<>();

    static void a(String key, JSONObject value) {
        cache.put(key, value);
    }
}
