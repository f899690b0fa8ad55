package com.soltebex.shoppingleeks;

import android.view.View;

final class CloseActivityClickListener2 implements View.OnClickListener {
    private chat chatActivity;

    CloseActivityClickListener2(chat chatScreen) {
        this.chatActivity = chatScreen;
    }

    @Override
    public final void onClick(View view) {
        this.chatActivity.finish();
    }
}
