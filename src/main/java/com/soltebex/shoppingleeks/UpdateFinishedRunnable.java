package com.soltebex.shoppingleeks;

final class UpdateFinishedRunnable
    implements Runnable
{

    UpdateFinishedRunnable(Home home1)
    {
        home = home1;
    }

    @Override
    public final void run()
    {
        // Clearing needsReload before the refresh means later keyboard-hide taps skip their own
        // refresh.
        Home.clearUpdatingHandler(null);
        home.findViewById(R.id.actualizando).setVisibility(8);
        Home.needsReload = false;
        Home.listUpdater.loadItems();
    }

    private Home home;
}
