/*
 * Shows the cargandoWEB indicator in facturasWebView's static root layout while a page loads, and
 * hides it once the page has finished.
 */
package com.soltebex.shoppingleeks;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoadingWebViewClient extends WebViewClient {
	LoadingWebViewClient(facturasWebView ignored) {
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// A failed lookup while hiding only prints a stack trace instead of ending the callback.
		try {
			facturasWebView.rootLayout.findViewById(R.id.cargandoWEB).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		facturasWebView.rootLayout.findViewById(R.id.cargandoWEB).setVisibility(
				View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}
}
