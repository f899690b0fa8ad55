/*
 * Chooses a supplier screen based on what the proveedores table holds. With no rows it opens
 * Home_Proveedores_Proveedor for the account's user, with zeroed id, state and target. Otherwise
 * it opens Home_Proveedores_MisProductos for the uuid in the first row returned. Both paths add an
 * empty productoid extra before starting.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

final class OpenSuppliersClickListener
    implements View.OnClickListener
{

    OpenSuppliersClickListener(Home home)
    {
        this.home = home;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent;
        Cursor cursor = Home.database.rawQuery("SELECT uuid from proveedores", null);
        if (cursor.getCount() == 0)
        {
            intent = new Intent(Home.context, Home_Proveedores_Proveedor.class);
            SyncState account = Home.accessRights;
            intent.putExtra("proveedorid", 0);
            intent.putExtra("nombreprove", Home.accessRights.user);
            intent.putExtra("tienefoto", true);
            intent.putExtra("estado", 0);
            intent.putExtra("irA", 0);
        } else
        {
            intent = new Intent(Home.context, Home_Proveedores_MisProductos.class);
            // moveToFirst is needed before reading the row. Column 0 is uuid, the only column
            // selected.
            cursor.moveToFirst();
            intent.putExtra("proveedoruuid", cursor.getString(0));
        }
        intent.putExtra("productoid", "");
        home.startActivity(intent);
    }

    private Home home;
}
