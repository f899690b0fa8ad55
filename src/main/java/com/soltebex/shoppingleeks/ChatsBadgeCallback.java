package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class ChatsBadgeCallback
    implements Handler.Callback
{

    ChatsBadgeCallback(Home home1)
    {
        home = home1;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        // Unread chat count, with a missing key treated as 0. The badge is shown (0) with the
        // number when positive and hidden (8) otherwise.
        int i = home.getSharedPreferences(Home.prefsFileName, 0).getInt("numChatsSinLeer", 0);
        if (i > 0)
        {
            home.findViewById(R.id.alertchatsm).setVisibility(0);
            ((TextView)home.findViewById(R.id.numChatsSL)).setText(String.valueOf(i));
            return false;
        } else
        {
            home.findViewById(R.id.alertchatsm).setVisibility(8);
            return false;
        }
    }

    private Home home;
}
