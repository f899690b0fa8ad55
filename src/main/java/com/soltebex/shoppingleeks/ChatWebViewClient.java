/*
 * WebView client for the chat page that shows a loading spinner between page start and finish. It
 * tracks the current chat recipient by reading URL query parameters into the label and into the
 * usuarioDestinoChat preference, which PhotoUploadTask later reads. It shows the send bar only on
 * URLs containing "proveedor". Links to the chat server host or to the mapped order-app address
 * load inside the WebView, and every other link is handed to an external activity.
 */
package com.soltebex.shoppingleeks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

final class ChatWebViewClient extends WebViewClient {
    private TextView contactLabel;
    private chat chatScreen;

    ChatWebViewClient(chat chatActivity, TextView tv) {
        this.chatScreen = chatActivity;
        this.contactLabel = tv;
    }

    @Override
    public final void onPageFinished(WebView web, String url) {
        super.onPageFinished(web, url);
        try {
            chatScreen.todoLayout.findViewById(R.id.cargandoWEB).setVisibility(View.GONE);
            // The match is a plain substring test on the whole URL. For example, a URL ending in
            // "?proveedor=7&nombre_proveedor=Ana" sets the label to Ana and stores "7" as the chat
            // recipient.
            if (url.contains("proveedor")) {
                Uri uri = Uri.parse(url);
                String supplierName = uri.getQueryParameter("nombre_proveedor");
                // If the name is missing or empty, the label keeps whatever it showed before.
                if (supplierName != null && !supplierName.equals("")) {
                    contactLabel.setText(supplierName);
                }
                Context ctx = chatScreen.appContext;
                String prefsFile = Home.prefsFileName;
                SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).edit();
                // If the proveedor parameter is absent this stores null, which for
                // SharedPreferences removes the key, so readers then get their default.
                editor.putString("usuarioDestinoChat", uri.getQueryParameter("proveedor"));
                editor.apply();
            } else if (!url.equals("about:blank")) {
                chatScreen.editText.setText("");
                contactLabel.setText("Contactos de chat");
                Context ctx = chatScreen.appContext;
                String prefsFile = Home.prefsFileName;
                SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).edit();
                editor.putString("usuarioDestinoChat", "");
                editor.apply();
            } else {
                // For about:blank only the send bar is hidden, and the label and the stored
                // recipient stay as they were.
                chatScreen.enviador.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any failure is printed and ignored, so the page stays loaded even if the spinner or
            // label update did not complete.
            ex.printStackTrace();
        }
    }

    @Override
    public final void onPageStarted(WebView web, String url, Bitmap favicon) {
        // The spinner shown here is hidden again in onPageFinished.
        chatScreen.todoLayout.findViewById(R.id.cargandoWEB).setVisibility(View.VISIBLE);
        // This uses the same "proveedor" substring test as onPageFinished, so the send bar is
        // visible during the load of supplier pages only.
        if (!url.contains("proveedor")) {
            chatScreen.enviador.setVisibility(View.GONE);
        } else {
            chatScreen.enviador.setVisibility(View.VISIBLE);
        }
        super.onPageStarted(web, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView web, String url) {
        if (url != null && (isChatServerUrl(Uri.parse(url)) || url.startsWith(HttpPoster.mapUrl("https://www.orderapp.example/")))) {
            // Returning false lets the WebView itself load the allowed URL.
            return false;
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing any explicit component and selector means the intent resolves only through
            // its action, category and data.
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                web.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no activity can open the link, the error is only logged, and true is still
                // returned so the WebView does not load it either.
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Accepts only http or https URLs whose host is the chat server domain or one of its
     * subdomains, compared case-insensitively.
     */
    private static boolean isChatServerUrl(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language.
        scheme = scheme.toLowerCase(java.util.Locale.ROOT);
        host = host.toLowerCase(java.util.Locale.ROOT);
        // The leading dot in endsWith means only real subdomains match, not hosts that merely end
        // in the same letters.
        return (scheme.equals("http") || scheme.equals("https"))
                && (host.equals("orderapp.example") || host.endsWith(".orderapp.example"));
    }
}
