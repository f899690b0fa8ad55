/*
 * Click handler that finishes the ficha screen and then asks Home_Proveedores to close as well,
 * ignoring any exception from that second call.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CloseFichaClickListener implements View.OnClickListener {
    private Home_Proveedores_Zona_Ficha ficha;

    CloseFichaClickListener(Home_Proveedores_Zona_Ficha ficha) {
        this.ficha = ficha;
    }

    @Override
    public final void onClick(View view) {
        ficha.finish();
        try {
            Home_Proveedores.closeActivity();
        } catch (Exception exception) {
        }
    }

}
