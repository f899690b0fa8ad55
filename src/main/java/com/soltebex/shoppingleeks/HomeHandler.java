/*
 * Handles messages on Home's thread. A message with what 1 also refreshes the user name, and every
 * message, whatever its what value, ends with a reload of the item list.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler
{

    HomeHandler(Home home)
    {
        super();
        this.home = home;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            home.updateUserName();
            break;
        default:
            break;
        }
        DebugLog.log("hay que recargar", "si2");
        Home.listUpdater.loadItems();
    }

    private Home home;
}
