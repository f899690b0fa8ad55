/*
 * Switches the given popup view from its selection panel to the identification panel by hiding
 * seleccion and showing identificacion; the MenuPopup argument is unused.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ShowIdentificationListener implements View.OnClickListener {
    private View view;

    ShowIdentificationListener(MenuPopup menuPopup, View view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        view.findViewById(R.id.seleccion).setVisibility(View.GONE);
        view.findViewById(R.id.identificacion).setVisibility(View.VISIBLE);
    }
}
