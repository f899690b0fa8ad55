/*
 * A WebViewClient with no overrides, so pages load with the default behaviour; the constructor
 * ignores the screen passed in.
 */
package com.soltebex.shoppingleeks;

import android.webkit.WebViewClient;

/**
 * Pago online mediante TPV
 */
final class PagoWebViewClient extends WebViewClient {

	PagoWebViewClient(Pago_TPV site) {

	}

}
