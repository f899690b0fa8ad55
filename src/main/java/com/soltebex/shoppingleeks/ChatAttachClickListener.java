/*
 * When the attached view is clicked, passes the chat screen given at construction to
 * chat.openCamera.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ChatAttachClickListener implements View.OnClickListener {
    private chat chatActivity;

    ChatAttachClickListener(chat chatScreen) {
        this.chatActivity = chatScreen;
    }

    @Override
    public final void onClick(View view) {
        chat.openCamera(chatActivity);
    }
}
