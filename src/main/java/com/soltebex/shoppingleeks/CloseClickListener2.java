package com.soltebex.shoppingleeks;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
	private Home_Proveedores_Zona_Categorias categorias;
	CloseClickListener2(Home_Proveedores_Zona_Categorias categorias) {
		this.categorias = categorias;
	}
	@Override
	public final void onClick(View v) {
		// Ends the category screen without setting a result.
		categorias.finish();
	}
}
