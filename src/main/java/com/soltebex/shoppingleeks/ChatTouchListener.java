/*
 * Touch listener for the chat screen that first drops the input's focus and hides the keyboard
 * while chat.inputFocused is set, then lets SwipeGestureListener handle the event and returns its
 * result.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener extends SwipeGestureListener {
    ChatTouchListener(chat chatScreen, Context context) {
        super(context);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (chat.inputFocused) {
            chat.editText.clearFocus();
            chat.im.hideSoftInputFromWindow(chat.editText.getWindowToken(), 0);
        }
        return super.onTouch(view, event);
    }
}
