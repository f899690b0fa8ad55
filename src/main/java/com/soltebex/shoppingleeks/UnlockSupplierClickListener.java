/*
 * Starts Proveedor_Desbloquear after a 30 ms vibration. It passes an empty proveedoruuid and sets
 * devolveraprod to false.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class UnlockSupplierClickListener
    implements View.OnClickListener
{

    UnlockSupplierClickListener(Home home)
    {
        this.home = home;
    }

    @Override
    public final void onClick(View view)
    {
        Home.vibrator.vibrate(30L);
        Intent intent = new Intent(Home.context, Proveedor_Desbloquear.class);
        intent.putExtra("proveedoruuid", "");
        intent.putExtra("devolveraprod", false);
        home.startActivity(intent);
    }

    private Home home;
}
