package com.soltebex.shoppingleeks;

final class ChatBackPressListener implements Refresher {
    ChatBackPressListener(chat chatScreen) {
    }

    @Override
    public final void refresh() {
        chat.chatInput.clearFocus();
        chat.inputMethodManager.hideSoftInputFromWindow(chat.currentActivity.getCurrentFocus().getWindowToken(), 0);
        DebugLog.log("teclado", "pulsado atras");
    }
}
