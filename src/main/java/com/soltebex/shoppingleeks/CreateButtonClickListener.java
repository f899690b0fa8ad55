/*
 * Click handler that forwards a tap to the activity's bcrear button by calling performClick on it,
 * so that button's own listener does the work.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * Delegates the click to the "crear" button.
 */
final class CreateButtonClickListener implements View.OnClickListener {
    private Home_Proveedores_MisProductos activity;

    CreateButtonClickListener(final Home_Proveedores_MisProductos act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final View view) {
        activity.findViewById(R.id.bcrear).performClick();
    }
}
