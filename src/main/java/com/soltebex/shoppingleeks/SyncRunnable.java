/*
 * Uploads pending changes through SyncManager and prints any exception. It then clears
 * Home.syncInProgress, even after a failure, so another upload can start.
 */
package com.soltebex.shoppingleeks;

final class SyncRunnable
    implements Runnable
{

    SyncRunnable(SyncTimerRunnable timer)
    {
    }

    @Override
    public final void run()
    {
        try {
            SyncManager.uploadChanges(Home.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.log("sincronizando", "termino");
        Home.syncInProgress = false;
    }
}
