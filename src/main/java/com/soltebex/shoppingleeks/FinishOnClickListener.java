/*
 * Click handler that closes the Home_Proveedores_MisProductos activity it holds by calling finish;
 * it ignores which view was tapped.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * Listener that simply finishes the activity when clicked.
 */
final class FinishOnClickListener implements View.OnClickListener {
    private Home_Proveedores_MisProductos activity;

    FinishOnClickListener(final Home_Proveedores_MisProductos act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
