/*
 * On any message, whatever its code, marks the shared popup as hidden and dismisses it; returning
 * false lets the Handler's own handleMessage run too.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;

final class ClearDialogCallback implements Handler.Callback {
    ClearDialogCallback(ValidateLoginListener listener) {
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Home.popupShowing = false;
        Home.popupWindow.dismiss();
        return false;
    }
}
