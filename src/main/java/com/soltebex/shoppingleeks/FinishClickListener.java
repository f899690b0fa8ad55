/*
 * Click handler that only finishes the given Home_Proveedores_Zona_Ficha activity, which returns
 * the user to the previous screen.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private Home_Proveedores_Zona_Ficha ficha;

    FinishClickListener(Home_Proveedores_Zona_Ficha ficha) {
        this.ficha = ficha;
    }

    @Override
    public final void onClick(View view) {
        ficha.finish();
    }

}
