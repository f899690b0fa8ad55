/*
 * Starts the Home_Proveedores activity from Home after a 30 ms vibration, passing no extras.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class SuppliersClickListener
    implements View.OnClickListener
{

    SuppliersClickListener(Home home)
    {
        this.home = home;
    }

    @Override
    public final void onClick(View view)
    {
        Home.vibrator.vibrate(30L);
        Intent intent = new Intent(Home.context, Home_Proveedores.class);
        home.startActivity(intent);
    }

    private Home home;
}
