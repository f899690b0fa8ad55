/*
 * Activity that shows the user's invoices in a WebView. On creation it clears the pending-invoice
 * notice in the shared preferences and tells Home through invoiceHandler. It sends the user back
 * to Home when Home is not in the foreground, sets up the header logo, and loads the invoice page.
 * The page is identified by the user login hashed with md5, plus an optional idfac extra that
 * selects one invoice.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class facturasWebView extends Activity {
    /**
     * Static, so it holds the root layout of the most recently created instance until another
     * instance replaces it.
     */
    static RelativeLayout rootLayout;

    /**
     * Returns the lowercase hex MD5 of the input's bytes in the platform default charset. Each
     * byte gives two digits, with a leading zero added (0x0a becomes "0a"), for 32 characters in
     * all. If MD5 is unavailable, it falls back to the input with the characters . : / , % ? # & =
     * removed.
     */
    private static String md5(String input) {
        String md5;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                String s = Integer.toHexString(aByte & 0xFF);
                if (s.length() < 2) s = "0" + s;
                sb.append(s);
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
            md5 = input.replaceAll("[.:/,%?#&=]", "");
        }
        return md5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facturas);

        //Update invoice status
        SharedPreferences.Editor editor = getSharedPreferences(Home.prefsFileName, MODE_PRIVATE).edit();
        // The preferences are written before the foreground check, so opening this screen always
        // clears the notice, even when it then redirects to Home.
        editor.putInt("notificarFactura", 0);
        editor.putBoolean("menuFacturas", true);
        editor.apply();
        // Home is told through message 0 on invoiceHandler once the edit has been applied.
        Home.invoiceHandler.sendEmptyMessage(0);

        // When Home is not in the foreground, Home is started and this screen closes without
        // loading anything. The return skips the rest of onCreate.
        if (!Home.isForeground) {
            Intent intent = new Intent(this, Home.class);
            startActivity(intent);
            finish();
            return;
        }

        // When accessRights.enabled is set, the back icon shows and the logo button finishes the
        // activity. Otherwise the provider logo and its circle are shown instead.
        if (Home.accessRights.enabled) {
            (findViewById(R.id.icoVolver)).setVisibility(View.VISIBLE);
            (findViewById(R.id.botonLogo)).setOnClickListener(new FinishActivityClickListener(this));
        } else {
            ImageView logo = (ImageView) findViewById(R.id.logoProve);
            logo.setVisibility(View.VISIBLE);
            (findViewById(R.id.logoProveCirculo)).setVisibility(View.VISIBLE);
            SyncState appConfig = Home.accessRights;
            String logoPath = Home.supplierPhotosDir + "0" + ".jpg";
            File file = new File(logoPath);
            // A cached 0.jpg in supplierPhotosDir is decoded directly. Otherwise ImageLoader
            // fetches it with the size and bg query parameters shown and caches it there under the
            // same file name.
            if (file.exists()) {
                String photosDir = Home.supplierPhotosDir;
                SyncState logoConfig = Home.accessRights;
                logo.setImageBitmap(BitmapFactory.decodeFile(photosDir + "0" + ".jpg"));
            } else {
                ImageLoader imageItem = new ImageLoader();
                imageItem.setCacheFolder(Home.supplierPhotosDir);
                logo.setTag(1);
                StringBuilder nameBuilder = new StringBuilder();
                SyncState nameConfig = Home.accessRights;
                StringBuilder fileName = nameBuilder.append("0").append(".jpg");
                StringBuilder urlBuilder = new StringBuilder("https://imglogo.cdn.example/");
                SyncState urlConfig = Home.accessRights;
                imageItem.load(1, logo, null, fileName.toString(), urlBuilder.append("0").append(".jpg?size=").append(100).append("f&bg=").append("ffffffff").toString());
            }
        }

        ((TextView) findViewById(R.id.nombreCate)).setText("Facturas");
        rootLayout = (RelativeLayout) findViewById(R.id.todo);
        WebView myWebView = (WebView) findViewById(R.id.visor);
        WebSettings webSettings = myWebView.getSettings();
        // JavaScript is enabled for the invoice page, and LoadingWebViewClient is attached as its
        // WebViewClient.
        webSettings.setJavaScriptEnabled(true);
        myWebView.setWebChromeClient(new WebChromeClient());
        myWebView.setWebViewClient(new LoadingWebViewClient(this));

        // facid stays empty unless an idfac extra is present. For example, idfac "A 12" is
        // URL-encoded to "&facid=A+12".
        String facid = "";
        try {
            if (this.getIntent().getStringExtra("idfac") != null) {
                Bundle intent = this.getIntent().getExtras();
                facid = "&facid=" + URLEncoder.encode(intent.getString("idfac"), "UTF-8");
            }
        } catch (Exception e) {
            facid = "";
            e.printStackTrace();
        }

        DebugLog.log("facturaconcreta", "fac:" + facid);
        DebugLog.log("url", "https://www.backend.example/app/facturas560.php?usuario=" + md5(Home.userLogin));
        // The user is identified by the md5 of Home.userLogin, and the URL passes through
        // HttpPoster.mapUrl before it is loaded.
        myWebView.loadUrl(HttpPoster.mapUrl("https://www.backend.example/app/facturas560.php?usuario=" + md5(Home.userLogin) + facid));
    }
}
