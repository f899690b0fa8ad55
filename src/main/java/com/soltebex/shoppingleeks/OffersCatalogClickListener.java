/*
 * Click handler on the provider screen that opens Home_Proveedores_Zona_ProductosYCatalogo for the
 * leaflet, with no connectivity check.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

/**
 * Opens the leaflet (offers catalog) screen.
 */
final class OffersCatalogClickListener implements View.OnClickListener {
    private Home_Proveedores_Proveedor activity;

    OffersCatalogClickListener(final Home_Proveedores_Proveedor act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final View view) {
        // This listener shares categoriaid 69 with the offers-products button. The two differ in
        // target class, in forced title (folleto versus ofertas) and in directofertas, which is
        // false here. The category name is a fixed literal, not a resource.
        final Intent i = new Intent(Home_Proveedores_Proveedor.context, Home_Proveedores_Zona_ProductosYCatalogo.class);
        i.putExtra("proveedorid", Home_Proveedores_Proveedor.onlineId);
        i.putExtra("proveedoruuid", activity.providerUuid);
        i.putExtra("categoriaid", 69);
        i.putExtra("nombreprove", activity.providerName);
        i.putExtra("nombrecate", "Catálogo Ofertas");
        i.putExtra("nombreforzado", Home_Proveedores_Proveedor.context.getResources().getString(R.string.folleto));
        i.putExtra("tienefoto", true);
        i.putExtra("desdezona", false);
        i.putExtra("esmarca", false);
        i.putExtra("directofertas", false);
        activity.startActivity(i);
    }
}
