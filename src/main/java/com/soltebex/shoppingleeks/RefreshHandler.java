/*
 * Runs Home.searchProducts for every message it receives, whatever its what value.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler
{

    RefreshHandler(Home home)
    {
    }

    @Override
    public final void handleMessage(Message message)
    {
        Home.searchProducts();
    }
}
