package com.soltebex.shoppingleeks;

import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {
    private chat chatActivity;

    InputFocusListener(chat chatScreen) {
        this.chatActivity = chatScreen;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // ChatTouchListener reads this flag to decide whether a touch should dismiss the
            // keyboard.
            chat.inputFocused = true;
            // While typing, the send button replaces the photo button. The JavaScript call passes
            // 250 to the page's reduceAltura function.
            chatActivity.findViewById(R.id.hacerFoto).setVisibility(View.GONE);
            chatActivity.findViewById(R.id.enviarChat).setVisibility(View.VISIBLE);
            chat.webView.loadUrl("javascript:reduceAltura(" + 250 + ");");
        } else {
            // Losing focus restores the photo button and calls the page's aumentaAltura with the
            // same 250, which mirrors the call made when focus is gained.
            chat.inputFocused = false;
            chatActivity.findViewById(R.id.hacerFoto).setVisibility(View.VISIBLE);
            chatActivity.findViewById(R.id.enviarChat).setVisibility(View.GONE);
            chat.webView.loadUrl("javascript:aumentaAltura(" + 250 + ");");
        }
    }
}
