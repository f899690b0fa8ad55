package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class DialClickListener implements View.OnClickListener {
    private FichaMessageHandler2 fichaHandler;
    private String phoneNumber;

    DialClickListener(FichaMessageHandler2 fichaMessageHandler2, String string) {
        this.fichaHandler = fichaMessageHandler2;
        this.phoneNumber = string;
    }

    @Override
    public final void onClick(View view) {
        if (fichaHandler.ficha.isNetworkAvailable()) {
            String string = "tel:" + phoneNumber.trim();
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse(string));
            fichaHandler.ficha.startActivity(intent);
        } else {
            Toast.makeText(fichaHandler.ficha.context, fichaHandler.ficha.context.getString(R.string.modo_vuelo)
                    , Toast.LENGTH_SHORT).show();
        }
    }

}
