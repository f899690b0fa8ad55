/*
 * Click handler that finishes the Home_Proveedores_Proveedor activity it was built with, so the
 * screen below it on the back stack comes back.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * Closes the provider screen.
 */
final class CloseClickListener implements View.OnClickListener {
    private Home_Proveedores_Proveedor activity;

    CloseClickListener(final Home_Proveedores_Proveedor act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
