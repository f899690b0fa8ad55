/*
 * Click listener holding one MiCuenta activity, which it ends on every click.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class AccountBackClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor; a null cuenta fails only when a click arrives.
     */
    private MiCuenta account;

    AccountBackClickListener(MiCuenta cuenta) {
        account = cuenta;
    }

    /**
     * Finishes the MiCuenta activity given at construction; the clicked view is unused.
     */
    public final void onClick(View view) {
        account.finish();
    }
}
