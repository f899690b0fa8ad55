/*
 * Click handler that opens the phone dialer with the given number when the ficha reports a
 * network, and otherwise shows the modo_vuelo toast.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class DialClickListener implements View.OnClickListener {
    private FichaDataHandler fichaHandler;
    private String phoneNumber;

    DialClickListener(FichaDataHandler fichaHandler, String phoneNumber) {
        this.fichaHandler = fichaHandler;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(View view) {
        if (fichaHandler.ficha.isNetworkAvailable()) {
            // The number is trimmed so surrounding spaces don't end up in the tel: URI.
            // ACTION_DIAL only fills in the dialer, and the user still places the call.
            String uri = "tel:" + phoneNumber.trim();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            fichaHandler.ficha.startActivity(intent);
        } else {
            Toast.makeText(fichaHandler.ficha.context, fichaHandler.ficha.context.getString(R.string.modo_vuelo)
                    , Toast.LENGTH_SHORT).show();
        }
    }

}
