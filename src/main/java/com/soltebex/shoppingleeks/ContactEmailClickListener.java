/*
 * Opens an email composer through a chooser. The mailto address, subject and body are each passed
 * through Uri.encode, so spaces and symbols in the string resources survive inside the URI.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ContactEmailClickListener
    implements View.OnClickListener
{

    ContactEmailClickListener(Home home)
    {
        this.home = home;
    }

    @Override
    public final void onClick(View view)
    {
        // SENDTO with a mailto URI limits the chooser to apps that handle that scheme.
        Intent intent = new Intent("android.intent.action.SENDTO");
        Uri uri = Uri.parse((new StringBuilder("mailto:")).append(Uri.encode("contacto@mail.example")).append("?subject=").append(Uri.encode(home.getString(R.string.email_contactar_asunto))).append("&body=").append(Uri.encode(home.getString(R.string.email_contactar_cuerpo))).toString());
        intent.setData(uri);
        intent.setData(uri);
        home.startActivity(Intent.createChooser(intent, home.getString(R.string.contacta_con_free_for_restaurants)));
    }

    private Home home;
}
