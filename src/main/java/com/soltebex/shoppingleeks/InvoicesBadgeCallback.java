package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class InvoicesBadgeCallback
    implements Handler.Callback
{

    InvoicesBadgeCallback(Home home1)
    {
        home = home1;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        // Unread invoice count from preferences; a missing key counts as 0.
        int i = home.getSharedPreferences(Home.prefsFileName, 0).getInt("notificarFactura", 0);
        // The menu entry is always shown (0 is VISIBLE); only the badge depends on the count.
        home.findViewById(R.id.menu_facturas).setVisibility(0);
        home.findViewById(R.id.menu_facturas).setOnClickListener(new InvoicesClickListener(this));
        if (i > 0)
        {
            home.findViewById(R.id.alertfacturas).setVisibility(0);
            ((TextView)home.findViewById(R.id.numfacturas)).setText(String.valueOf(i));
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        } else
        {
            // 8 is GONE, so the hidden badge takes no space.
            home.findViewById(R.id.alertfacturas).setVisibility(8);
            return false;
        }
    }

    final Home home;

}
