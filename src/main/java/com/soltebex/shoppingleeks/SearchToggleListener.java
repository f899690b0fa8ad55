/*
 * Search button handler on the my-products screen. It uses the activity's searchIdle flag to
 * alternate between opening the search box and, on the next tap, hiding the keyboard and calling
 * the activity's closeScreen.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Handles the search toggle: opens the search box, or hides the keyboard and closes it.
 */
final class SearchToggleListener implements View.OnClickListener {
    private Home_Proveedores_MisProductos activity;

    SearchToggleListener(final Home_Proveedores_MisProductos act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final View view) {
        if (activity.searchIdle) {
            activity.categoryNameView.setVisibility(View.GONE);
            activity.searchBox.setVisibility(View.VISIBLE);
            activity.clearSearchButton.setVisibility(View.VISIBLE);
            // The box gets focus first because showSoftInput only opens the keyboard for a focused
            // view; the category title is hidden, and so is the logo when hasLogo is set.
            activity.searchBox.requestFocus();
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.searchBox, InputMethodManager.SHOW_IMPLICIT);
            // Setting searchIdle to false sends the next tap into the closing branch; this
            // listener never sets it back to true.
            activity.searchIdle = false;
            if (activity.hasLogo) {
                activity.providerLogo.setVisibility(View.GONE);
            }
        } else {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0);
            activity.clearSearchButton.setVisibility(View.VISIBLE);
            activity.closeScreen();
        }
    }
}
