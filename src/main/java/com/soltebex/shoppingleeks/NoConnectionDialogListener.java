/*
 * Click handler that StatusHandler attaches to the offers, catalog and leaflet pads after a failed
 * load. It shows a fixed no-connection alert whose OK button only dismisses it, and the handler
 * passed in is not kept.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows "no connection" alert dialog.
 */
final class NoConnectionDialogListener implements View.OnClickListener {
    NoConnectionDialogListener(final StatusHandler h) {
    }

    @Override
    public final void onClick(final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Home_Proveedores_Proveedor.context);
        builder.setMessage("No tiene conexión de internet, conéctese para acceder al contenido").setPositiveButton(Home_Proveedores_Proveedor.context.getString(R.string.OK), null).show();
    }
}
