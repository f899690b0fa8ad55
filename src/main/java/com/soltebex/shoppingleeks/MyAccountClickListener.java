/*
 * Starts the MiCuenta activity from Home after a 30 ms vibration, passing no extras.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class MyAccountClickListener
    implements View.OnClickListener
{

    MyAccountClickListener(Home home)
    {
        this.home = home;
    }

    @Override
    public final void onClick(View view)
    {
        Home.vibrator.vibrate(30L);
        Intent intent = new Intent(Home.context, MiCuenta.class);
        home.startActivity(intent);
    }

    private Home home;
}
