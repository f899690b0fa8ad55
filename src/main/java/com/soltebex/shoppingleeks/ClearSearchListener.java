/*
 * Click handler that empties the search box on the my-products screen and reattaches the
 * activity's full product adapter to the list.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * Clears the search text and restores the full product list.
 */
final class ClearSearchListener implements View.OnClickListener {
    private Home_Proveedores_MisProductos activity;

    ClearSearchListener(final Home_Proveedores_MisProductos act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final View view) {
        activity.searchBox.setText("");
        activity.productList.setAdapter(activity.productAdapter);
    }
}
