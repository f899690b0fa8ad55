/*
 * Callback whose single method a receives a JSONObject result.
 */
package com.a.b;

import org.json.JSONObject;

public interface t {
    void a(JSONObject result);
}
