/*
 * Refreshes the invoices menu entry from the notificarFactura count in Home's preferences, reading
 * a missing key as 0. On every message it shows the entry, attaches a fresh click listener, and
 * shows the badge with the count only when the count is above zero. Returning false lets the
 * Handler's own handleMessage run as well.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

final class InvoicesBadgeCallback
    implements Handler.Callback
{

    InvoicesBadgeCallback(Home home)
    {
        this.home = home;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        int unreadInvoices = home.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE).getInt("notificarFactura", 0);
        // The menu entry is always shown; only the badge depends on the count.
        home.findViewById(R.id.menu_facturas).setVisibility(View.VISIBLE);
        home.findViewById(R.id.menu_facturas).setOnClickListener(new InvoicesClickListener(this));
        if (unreadInvoices > 0)
        {
            home.findViewById(R.id.alertfacturas).setVisibility(View.VISIBLE);
            ((TextView)home.findViewById(R.id.numfacturas)).setText(String.valueOf(unreadInvoices));
            return false;
        } else
        {
            // Hidden as GONE, so the badge takes no space.
            home.findViewById(R.id.alertfacturas).setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Package-visible so that InvoicesClickListener can start its activity from Home.
     */
    final Home home;

}
