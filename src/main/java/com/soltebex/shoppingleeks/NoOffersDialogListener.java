/*
 * Click handler that shows a fixed no-offers alert built on the static
 * Home_Proveedores_Proveedor.context; OK has a null listener so it only dismisses the dialog, and
 * the constructor argument is not stored.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows "no offers yet" alert dialog.
 */
final class NoOffersDialogListener implements View.OnClickListener {
    NoOffersDialogListener(final Home_Proveedores_Proveedor p) {
    }

    @Override
    public final void onClick(final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(Home_Proveedores_Proveedor.context);
        builder.setMessage("Aún no hay ofertas").setPositiveButton(Home_Proveedores_Proveedor.context.getString(R.string.OK), null).show();
    }
}
