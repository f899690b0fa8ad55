/*
 * Any message, whatever its what code, calls onResume on the stored activity directly, outside the
 * activity lifecycle.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that re-runs the activity's onResume.
 */
final class MisProductosRefreshHandler extends Handler {
    private Home_Proveedores_MisProductos activity;

    MisProductosRefreshHandler(final Home_Proveedores_MisProductos act) {
        super();
        this.activity = act;
    }

    @Override
    public final void handleMessage(final Message msg) {
        activity.onResume();
    }
}
