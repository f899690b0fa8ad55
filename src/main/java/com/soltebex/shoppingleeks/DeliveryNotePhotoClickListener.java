/*
 * Starts the hacerFotoAlbaran activity after a 30 ms vibration. The Home activity it holds is used
 * only to start it.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class DeliveryNotePhotoClickListener
    implements View.OnClickListener
{

    DeliveryNotePhotoClickListener(Home home)
    {
        this.home = home;
    }

    @Override
    public final void onClick(View view)
    {
        Home.vibrator.vibrate(30L);
        Intent intent = new Intent(Home.context, hacerFotoAlbaran.class);
        home.startActivity(intent);
    }

    private Home home;
}
