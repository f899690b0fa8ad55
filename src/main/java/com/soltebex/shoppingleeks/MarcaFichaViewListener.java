/*
 * Builds a view intent and starts it from the Home_Marcas_Ficha screen whenever the bound view is
 * clicked, letting the system resolve the target.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarcaFichaViewListener implements View.OnClickListener {

	private Home_Marcas_Ficha ficha;
	
	MarcaFichaViewListener(Home_Marcas_Ficha ficha) {
		this.ficha=ficha;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(null));
		ficha.startActivity(intent);
	}
	
}
