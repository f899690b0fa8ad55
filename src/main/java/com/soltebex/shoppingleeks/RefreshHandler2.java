package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that re-runs the activity's onResume.
 */
final class RefreshHandler2 extends Handler {
    private Home_Proveedores_MisProductos activity;

    RefreshHandler2(final Home_Proveedores_MisProductos act) {
        super();
        this.activity = act;
    }

    @Override
    public final void handleMessage(final Message msg) {
        activity.onResume();
    }
}
