/*
 * On any message, clears Home.popupShowing and dismisses the shared popup; returning false still
 * lets the Handler's own handleMessage run.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;

final class DismissHandlerCallback implements Handler.Callback {
    DismissHandlerCallback(MenuPopup menuPopup) {
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Home.popupShowing = false;
        Home.popupWindow.dismiss();
        return false;
    }
}
