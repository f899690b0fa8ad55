/*
 * Leaves search mode by setting searchIdle, emptying and hiding the search box and the clear
 * button, and bringing back the scrolling category view with the provider logo and name in place
 * of the result list.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class SearchClearListener implements View.OnClickListener {
	private Home_Proveedores_Zona_Categorias categorias;
	SearchClearListener(Home_Proveedores_Zona_Categorias categorias) {
		this.categorias = categorias;
	}
	@Override
	public final void onClick(View v) {
		// Mostramos el logo y el nombre del proveedor
		categorias.searchIdle = true;
		categorias.searchBox.setText("");
		categorias.searchBox.setVisibility(View.GONE);
		categorias.findViewById(R.id.logoynombre).setVisibility(View.VISIBLE);
		categorias.clearSearchButton.setVisibility(View.GONE);
		categorias.scrollView.setVisibility(View.VISIBLE);
		categorias.categoriesList.setVisibility(View.GONE);
	}
}
