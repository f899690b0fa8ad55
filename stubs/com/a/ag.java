// Stand-in for the third-party SDK's request response: the error (null when none) and the reply's JSON.
package com.a;

import org.json.JSONObject;

public class ag {
    private final Error error;
    private final JSONObject json;

    public ag(Error error, JSONObject json) {
        this.error = error;
        this.json = json;
    }

    public Error a() {
        return error;
    }

    public JSONObject b() {
        return json;
    }

    /** The response's error; e() gives it as an exception. */
    public static class Error {
        private final String message;

        public Error(String message) {
            this.message = message;
        }

        public RuntimeException e() {
            return new RuntimeException(message);
        }
    }
}
