/*
 * Opens Home_Marcas_Ficha when a brand row is tapped and passes the extras marcaid, tienefoto and
 * nombremarca. The position is fixed when BrandAdapter binds the row, and the adapter supplies the
 * context used to start the screen.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

final class BrandClickListener implements View.OnClickListener {
	private BrandAdapter adapter;
	private int position;

	BrandClickListener(BrandAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		Intent marcaDetail = new Intent(adapter.context, Home_Marcas_Ficha.class);
		
		adapter.items.get(position);
		marcaDetail.putExtra("marcaid", 0);
		adapter.items.get(position);
		marcaDetail.putExtra("tienefoto", (Serializable) null);
		adapter.items.get(position);
		marcaDetail.putExtra("nombremarca", (String) null);
		
		adapter.context.startActivity(marcaDetail);
	}
}
