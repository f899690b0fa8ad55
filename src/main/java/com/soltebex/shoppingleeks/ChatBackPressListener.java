/*
 * On refresh, takes focus away from the static chat input, hides the soft keyboard for its window,
 * and logs the event.
 */
package com.soltebex.shoppingleeks;

final class ChatBackPressListener implements Refresher {
    ChatBackPressListener(chat chatScreen) {
    }

    @Override
    public final void refresh() {
        chat.editText.clearFocus();
        chat.im.hideSoftInputFromWindow(chat.editText.getWindowToken(), 0);
        DebugLog.log("teclado", "pulsado atras");
    }
}
