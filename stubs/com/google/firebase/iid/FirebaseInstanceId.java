// Stand-in for Firebase's instance id (the push service can't be reached here): the token is made
// on the device, a random id kept until it is refreshed.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Null until refresh() runs; unlike Firebase's getToken, asking never starts making a token.
     */
    public synchronized String getToken() {
        return token;
    }

    /** Makes a token when there is none; true when it made one. */
    synchronized boolean refresh() {
        if (token != null) {
            return false;
        }
        token = UUID.randomUUID().toString().replace("-", "");
        return true;
    }
}
