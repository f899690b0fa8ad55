/*
 * Click handler that shows a fixed alert about a missing or expired leaflet on the static
 * Home_Proveedores_Proveedor.context, with an OK button that only closes it; the constructor
 * argument is unused.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows "no current leaflet" alert dialog.
 */
final class NoFolletoDialogListener implements View.OnClickListener {
    NoFolletoDialogListener(final Home_Proveedores_Proveedor p) {
    }

    @Override
    public final void onClick(final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Home_Proveedores_Proveedor.context);
        builder.setMessage("Aún no hay folleto o el anterior ha caducado").setPositiveButton(Home_Proveedores_Proveedor.context.getString(R.string.OK), null).show();
    }
}
