/*
 * Starts Proveedor_EditarInsertar after a 30 ms vibration. It passes only an empty productoid
 * extra.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class NewSupplierClickListener
    implements View.OnClickListener
{

    NewSupplierClickListener(Home home)
    {
        this.home = home;
    }

    @Override
    public final void onClick(View view)
    {
        Home.vibrator.vibrate(30L);
        Intent intent = new Intent(Home.context, Proveedor_EditarInsertar.class);
        intent.putExtra("productoid", "");
        home.startActivity(intent);
    }

    private Home home;
}
