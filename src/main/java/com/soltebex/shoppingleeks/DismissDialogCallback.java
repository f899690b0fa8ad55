/*
 * Closes the given progress dialog when any message reaches this callback. Returning true marks
 * the message as handled, so the Handler's own handleMessage is not called.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class DismissDialogCallback
    implements Handler.Callback
{

    DismissDialogCallback(Home home, ProgressDialog waitDialog)
    {
        this.waitDialog = waitDialog;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        waitDialog.dismiss();
        return true;
    }

    private ProgressDialog waitDialog;
}
