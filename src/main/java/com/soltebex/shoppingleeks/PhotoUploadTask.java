/*
 * Background task that posts a photo for the chat. It reads the current recipient stored by
 * ChatWebViewClient, sends the user and that recipient along with image.jpg from the external
 * storage root to the chat server's upload endpoint, and records the returned status on the chat
 * screen. It then wakes the result handler.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class PhotoUploadTask implements Runnable {
    private Handler resultHandler;
    private chat chatActivity;

    PhotoUploadTask(chat chatScreen, Handler handler) {
        this.chatActivity = chatScreen;
        this.resultHandler = handler;
    }

    @Override
    public final void run() {
        // When no recipient has been stored, an empty string is sent as the destinatario.
        String destination = chat.appContext.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE).getString("usuarioDestinoChat", "");
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("usuario", chatActivity.usuario));
        params.add(new BasicNameValuePair("destinatario", destination));
        HttpClientHelper helper = new HttpClientHelper();
        helper.serverUrl = "https://www.orderapp.example/app/chatserver/";
        helper.endpoint = "enviararchivo.php";
        // The status is stored before the message is sent, because PhotoUploadResultHandler reads
        // it from the chat screen when the message arrives.
        chatActivity.uploadStatus = helper.uploadFile(params, Environment.getExternalStorageDirectory() + File.separator, "image.jpg");
        this.resultHandler.sendEmptyMessage(0);
    }
}
