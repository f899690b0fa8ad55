/*
 * Handles incoming push messages by logging the sender, any data payload and any notification
 * body. Nothing is shown to the user and nothing is stored.
 */
package com.soltebex.shoppingleeks;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        
        DebugLog.debug("Firebase", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            DebugLog.debug("Firebase", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // A notification without a body is logged with the text "null".
            DebugLog.debug("Firebase", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

}
