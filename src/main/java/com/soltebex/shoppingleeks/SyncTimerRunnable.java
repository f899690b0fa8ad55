package com.soltebex.shoppingleeks;

import android.os.Handler;

final class SyncTimerRunnable
    implements Runnable
{

    SyncTimerRunnable(Home home, Handler handler)
    {
        this.handler = handler;
    }

    // Lanza una sincronizacion si procede y se vuelve a programar cada 5 segundos
    @Override
    public final void run()
    {
        try {
            // syncInProgress stops a second upload thread from starting. It is set before the
            // thread starts and cleared by SyncRunnable.
            if (Home.isForeground && Home.isOnline() && !Home.syncInProgress) {
                Home.syncInProgress = true;
                DebugLog.log("sincronizando", "empiezo");
                Thread syncThread = new Thread(new SyncRunnable(this));
                syncThread.start();
            } else if (Home.syncInProgress) {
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
