/*
 * Click handler on the provider screen that starts the categories zone for the current provider
 * without any connectivity check.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

/**
 * Opens the provider's categories screen from the provider screen.
 */
final class CategoriesIntentListener implements View.OnClickListener {
    private Home_Proveedores_Proveedor activity;

    CategoriesIntentListener(final Home_Proveedores_Proveedor act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final View view) {
        // The context and provider id come from static members of Home_Proveedores_Proveedor,
        // while uuid and name come from the held instance; tienefoto is always true here.
        final Intent i = new Intent(Home_Proveedores_Proveedor.context, Home_Proveedores_Zona_Categorias.class);
        i.putExtra("proveedorid", Home_Proveedores_Proveedor.onlineId);
        i.putExtra("proveedoruuid", activity.providerUuid);
        i.putExtra("nombreprove", activity.providerName);
        i.putExtra("nombreforzado", "");
        i.putExtra("tienefoto", true);
        i.putExtra("desdezona", false);
        activity.startActivity(i);
    }
}
