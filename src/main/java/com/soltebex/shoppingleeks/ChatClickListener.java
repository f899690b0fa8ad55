/*
 * Opens the chat screen on click only while Home reports a connection, with a 30 ms vibration
 * first. Offline, it shows an alert instead, whose single OK button just closes it.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class ChatClickListener
    implements View.OnClickListener
{

    /**
     * Keeps the Home activity so it can start the chat screen and read string resources.
     */
    ChatClickListener(Home home)
    {
        this.home = home;
    }

    @Override
    public final void onClick(View view)
    {
        if (Home.isOnline())
        {
            Home.vibrator.vibrate(30L);
            Intent intent = new Intent(Home.context, chat.class);
            home.startActivity(intent);
        } else
        {
            (new AlertDialog.Builder(Home.context)).setMessage(home.getResources().getString(R.string.debe_tener_conexi_n_de_internet)).setPositiveButton(Home.context.getString(R.string.OK), null).show();
        }
    }

    private Home home;
}
