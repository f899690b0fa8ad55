/*
 * Uploads pending changes through SyncManager with the owning compruebaSegundoPlano's context,
 * then logs and clears the static syncRunning flag.
 */
package com.soltebex.shoppingleeks;

final class BackgroundSyncRunnable implements Runnable {
    private compruebaSegundoPlano syncOwner;

    BackgroundSyncRunnable(compruebaSegundoPlano syncService) {
        this.syncOwner = syncService;
    }

    @Override
    public final void run() {
        try {
            SyncManager.uploadChanges(this.syncOwner.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.log("sincronizando", "termino");
        // This runs after a failed upload too, because exceptions are caught above, so the flag is
        // cleared on every run.
        compruebaSegundoPlano.syncRunning = false;
    }
}
