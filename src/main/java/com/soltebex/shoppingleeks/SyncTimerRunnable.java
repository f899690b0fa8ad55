package com.soltebex.shoppingleeks;

import android.os.Handler;

final class SyncTimerRunnable
    implements Runnable
{

    SyncTimerRunnable(Home home, Handler handler1)
    {
        handler = handler1;
    }

    // Lanza una sincronizacion si procede y se vuelve a programar cada 5 segundos
    @Override
    public final void run()
    {
        try {
            // pendingSearch stops a second upload thread from starting. It is set before the
            // thread starts and cleared by SyncRunnable.
            if (Home.isForeground && Home.isOnline() && !Home.pendingSearch) {
                Home.pendingSearch = true;
                DebugLog.log("sincronizando", "empiezo");
                Thread searchThread = new Thread(new SyncRunnable(this));
                searchThread.start();
            } else if (Home.pendingSearch) {
                DebugLog.log("sincronizando", "estoy");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Rescheduling in finally keeps the 5000 ms loop alive even when a check throws.
            handler.postDelayed(this, 5000L);
        }
    }

    private Handler handler;
}
