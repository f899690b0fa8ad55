/*
 * Click handler on the my-products screen that opens the categories zone for the current provider,
 * but only when Home.isOnline() reports a connection; otherwise it shows a short toast and stays
 * on the screen.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the provider's categories screen (checks online status).
 */
final class CategoriesClickListener implements View.OnClickListener {
    private Home_Proveedores_MisProductos activity;

    CategoriesClickListener(final Home_Proveedores_MisProductos act) {
        this.activity = act;
    }

    @Override
    public final void onClick(final View view) {
        if (!Home.isOnline()) {
            Toast.makeText(activity.context, activity.context.getString(R.string.debe_tener_conexi_n_a_internet_para_ver_el_cat_logo_completo), Toast.LENGTH_SHORT).show();
        } else {
            // The extras are read from the owning activity's fields at click time, so they carry
            // whatever values it holds then; tienefoto follows hasLogo and desdezona is always
            // false here.
            Intent i = new Intent(activity.context, Home_Proveedores_Zona_Categorias.class);
            i.putExtra("proveedorid", activity.onlineProviderId);
            i.putExtra("proveedoruuid", activity.providerUuid);
            i.putExtra("nombreprove", activity.providerName);
            i.putExtra("tienefoto", activity.hasLogo);
            i.putExtra("desdezona", false);
            activity.startActivity(i);
        }
    }
}
