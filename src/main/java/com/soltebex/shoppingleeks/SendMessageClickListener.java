/*
 * Sends the typed chat text by calling the page's mostrarYenviarMensajeMio JavaScript function,
 * then empties the input.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

final class SendMessageClickListener implements View.OnClickListener {
    private chat chatActivity;

    SendMessageClickListener(chat chatScreen) {
        this.chatActivity = chatScreen;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = (EditText) chatActivity.findViewById(R.id.textoChat);
        // Text that is empty or only whitespace is rejected with a toast and never reaches the
        // page.
        if (editText.getText().toString().trim().equals("")) {
            Toast.makeText(chat.appContext, "Escriba el mensaje", Toast.LENGTH_SHORT).show();
            return;
        }
        WebView webView = chat.webView;
        // Escape the text so it stays inside the JavaScript string literal
        String message = editText.getText().toString()
                .replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Because backslashes are escaped first, the later escapes are not doubled. For example,
        // typing it's passes it\'s inside the single-quoted argument.
        webView.loadUrl("javascript:mostrarYenviarMensajeMio('" + message + "')");
        editText.setText("");
    }
}
