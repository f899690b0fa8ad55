/*
 * Starts facturasWebView after a 30 ms vibration. It reaches the Home activity through the badge
 * callback that created this listener.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class InvoicesClickListener
    implements View.OnClickListener
{

    InvoicesClickListener(InvoicesBadgeCallback badgeCallback)
    {
        this.badgeCallback = badgeCallback;
    }

    @Override
    public final void onClick(View view)
    {
        Home.vibrator.vibrate(30L);
        Intent intent = new Intent(Home.context, facturasWebView.class);
        badgeCallback.home.startActivity(intent);
    }

    private InvoicesBadgeCallback badgeCallback;
}
