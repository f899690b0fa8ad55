/*
 * A Handler that ignores every message it receives and keeps no state.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;

final class IdleHandler extends Handler
{

    IdleHandler(Home home)
    {
    }

    @Override
    public final void handleMessage(Message message)
    {
    }
}
