package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class NotificationsBadgeCallback
    implements Handler.Callback
{

    NotificationsBadgeCallback(Home home1)
    {
        home = home1;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        // A missing "numNotsSinLeer" counts as 0.
        int i = home.getSharedPreferences(Home.prefsFileName, 0).getInt("numNotsSinLeer", 0);
        if (i > 0)
        {
            // Both badges use the same count and are always shown or hidden together.
            Home.notificationAlert.setVisibility(0);
            Home.notificationAlertMessage.setVisibility(0);
            ((TextView)home.findViewById(R.id.numnotificaciones)).setText(String.valueOf(i));
            ((TextView)home.findViewById(R.id.numnotificacionesm)).setText(String.valueOf(i));
            return false;
        } else
        {
            Home.notificationAlert.setVisibility(8);
            Home.notificationAlertMessage.setVisibility(8);
            return false;
        }
    }

    private Home home;
}
