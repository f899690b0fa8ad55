/*
 * Click handler that gives 60 ms of haptic feedback through the shared Home.vibrator and then
 * forwards the tap to the activity's actionButton via performClick.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * Vibrates briefly, then clicks the activity's action button.
 */
final class VibrateClickListener implements View.OnClickListener {
    private Home_Proveedores_MisProductos activity;

    VibrateClickListener(final Home_Proveedores_MisProductos act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final View view) {
        Home.vibrator.vibrate(60);
        activity.actionButton.performClick();
    }
}
