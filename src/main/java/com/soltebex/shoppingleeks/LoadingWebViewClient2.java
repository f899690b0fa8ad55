/*
 * Reaches the spinner through the static historicoPedidos.rootLayout; the constructor argument is
 * not stored.
 */
package com.soltebex.shoppingleeks;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the cargandoWEB spinner of the order history screen while a page loads.
 */
final class LoadingWebViewClient2 extends WebViewClient {
	LoadingWebViewClient2(historicoPedidos ignored) {
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Hiding sits inside try/catch, so a failed lookup when the page finishes only prints a
		// trace; showing in onPageStarted has no such guard.
		try {
			historicoPedidos.rootLayout.findViewById(R.id.cargandoWEB).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		historicoPedidos.rootLayout.findViewById(R.id.cargandoWEB).setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}
}
