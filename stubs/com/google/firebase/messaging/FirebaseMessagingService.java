// Stand-in for Firebase Cloud Messaging's service base class (the push service can't be reached here).
// A message is handed to onMessageReceived through deliver(), as the push library would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Firebase has no deliver(); messages reach onMessageReceived only through this call.
     */
    public final void deliver(RemoteMessage remoteMessage) {
        onMessageReceived(remoteMessage);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
