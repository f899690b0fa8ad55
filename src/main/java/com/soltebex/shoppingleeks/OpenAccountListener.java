/*
 * Starts the MiCuenta activity from the owning MenuPopup's context when clicked, with no extras on
 * the intent.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class OpenAccountListener implements View.OnClickListener {
    private MenuPopup owner;

    OpenAccountListener(MenuPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent myIntent = new Intent(owner.context, MiCuenta.class);
        owner.context.startActivity(myIntent);
    }
}
