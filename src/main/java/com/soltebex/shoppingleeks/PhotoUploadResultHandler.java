/*
 * Shows the outcome of a photo upload by reading the uploadStatus that PhotoUploadTask stored on
 * the chat screen, ignoring the message contents.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PhotoUploadResultHandler extends Handler {
    private chat chatActivity;

    PhotoUploadResultHandler(chat chatScreen) {
        this.chatActivity = chatScreen;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only an exact 200 counts as success, and any other status, negative or not, shows the
        // error toast.
        if (this.chatActivity.uploadStatus == 200) {
            Toast.makeText(chat.appContext, "Foto subida correctamente", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(chat.appContext, "Error al subir la foto", Toast.LENGTH_LONG).show();
        }
    }
}
