package com.soltebex.shoppingleeks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

final class ChatsBadgeCallback
    implements Handler.Callback
{

    ChatsBadgeCallback(Home home)
    {
        this.home = home;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        // Unread chat count, with a missing key treated as 0. The badge is shown with the
        // number when positive and hidden otherwise.
        int unreadChats = home.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE).getInt("numChatsSinLeer", 0);
        if (unreadChats > 0)
        {
            home.findViewById(R.id.alertchatsm).setVisibility(View.VISIBLE);
            ((TextView)home.findViewById(R.id.numChatsSL)).setText(String.valueOf(unreadChats));
            return false;
        } else
        {
            home.findViewById(R.id.alertchatsm).setVisibility(View.GONE);
            return false;
        }
    }

    private Home home;
}
