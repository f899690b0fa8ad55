/*
 * Editor action handler for the my-products search field that hides the soft keyboard when the IME
 * search action fires.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Hides keyboard when "Search" is pressed.
 */
final class EditorDoneListener implements TextView.OnEditorActionListener {
    private Home_Proveedores_MisProductos activity;

    EditorDoneListener(final Home_Proveedores_MisProductos act) {
        this.activity = act;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionID, final KeyEvent keyEvent) {
        // Returning true only for IME_ACTION_SEARCH tells the framework the action was consumed;
        // any other action returns false so default handling still runs.
        boolean handled = false;
        if (actionID == EditorInfo.IME_ACTION_SEARCH) {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }
}
