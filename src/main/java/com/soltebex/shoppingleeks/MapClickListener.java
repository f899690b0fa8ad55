/*
 * Builds a geo:0,0 query from the encoded address, so the maps app searches for the text instead
 * of using coordinates.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The map button of the supplier card: shows the supplier's address in a maps app.
 */
final class MapClickListener implements View.OnClickListener {
	private FichaDataHandler fichaHandler;
	private String direccion;

	MapClickListener(FichaDataHandler fichaHandler, String direccion) {
		this.fichaHandler = fichaHandler;
		this.direccion = direccion;
	}

	@Override
	public final void onClick(View v) {
		// Example: "Calle Mayor 1, 28001" becomes "Calle%20Mayor%201%2C%2028001" in the query.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(direccion)));
		fichaHandler.ficha.startActivity(intent);
	}
}
