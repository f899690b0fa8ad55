package com.soltebex.shoppingleeks;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
    private MiCuenta account;

    FinishClickListener2(MiCuenta cuenta) {
        account = cuenta;
    }

    /**
     * Finishes the MiCuenta activity given at construction; the clicked view is unused.
     */
    public final void onClick(View view) {
        account.finish();
    }
}
