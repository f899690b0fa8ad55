/*
 * Click listener that finishes the chat activity given to its constructor, whatever view was
 * clicked.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ChatCloseClickListener implements View.OnClickListener {
    private chat chatActivity;

    ChatCloseClickListener(chat chatScreen) {
        this.chatActivity = chatScreen;
    }

    @Override
    public final void onClick(View view) {
        this.chatActivity.finish();
    }
}
