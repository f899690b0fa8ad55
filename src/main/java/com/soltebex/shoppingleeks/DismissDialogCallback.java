package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class DismissDialogCallback
    implements Handler.Callback
{

    DismissDialogCallback(Home home1, ProgressDialog progressdialog)
    {
        waitDialog = progressdialog;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        Context context = Home.context;
        // Returning true marks the message as handled, so the Handler's own handleMessage is
        // skipped.
        waitDialog.dismiss();
        return true;
    }

    private ProgressDialog waitDialog;
}
