/*
 * Updates two notification badges from the numNotsSinLeer count in Home's preferences, reading a
 * missing key as 0. A positive count shows both alert views and writes the same number into both
 * counters. Zero or less hides both as GONE and leaves the counters untouched. Each branch returns
 * false, so the Handler's own handleMessage also runs.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

final class NotificationsBadgeCallback
    implements Handler.Callback
{

    NotificationsBadgeCallback(Home home)
    {
        this.home = home;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        int unreadNotifications = home.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE).getInt("numNotsSinLeer", 0);
        if (unreadNotifications > 0)
        {
            Home.notificationAlert.setVisibility(View.VISIBLE);
            Home.notificationAlertMessage.setVisibility(View.VISIBLE);
            ((TextView)home.findViewById(R.id.numnotificaciones)).setText(String.valueOf(unreadNotifications));
            ((TextView)home.findViewById(R.id.numnotificacionesm)).setText(String.valueOf(unreadNotifications));
            return false;
        } else
        {
            Home.notificationAlert.setVisibility(View.GONE);
            Home.notificationAlertMessage.setVisibility(View.GONE);
            return false;
        }
    }

    private Home home;
}
