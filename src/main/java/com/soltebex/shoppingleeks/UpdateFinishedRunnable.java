/*
 * Ends an update run: it clears the updating handler, hides the actualizando view, resets
 * Home.needsReload and reloads the item list.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class UpdateFinishedRunnable
    implements Runnable
{

    UpdateFinishedRunnable(Home home)
    {
        this.home = home;
    }

    @Override
    public final void run()
    {
        Home.clearUpdatingHandler(null);
        home.findViewById(R.id.actualizando).setVisibility(View.GONE);
        Home.needsReload = false;
        Home.listUpdater.loadItems();
    }

    private Home home;
}
