/*
 * Each click flips every matching row on its own: a visible row is hidden, and a gone or invisible
 * one is shown, so rows in mixed states stay mixed.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.LinearLayout;

/**
 * A subcategory header: shows or hides the category rows tagged with its name.
 */
final class SubcategoryClickListener implements View.OnClickListener {
	private CategoryMessageHandler handler;
	private String nombresubcat;

	SubcategoryClickListener(CategoryMessageHandler handler, String nombresubcat) {
		this.handler = handler;
		this.nombresubcat = nombresubcat;
	}

	@Override
	public final void onClick(View v) {
		LinearLayout lista = handler.categorias.categoriesLayout;
		for (int i = 0; i < lista.getChildCount(); i++) {
			View fila = lista.getChildAt(i);
			// Calling equals on the name copes with rows whose tag is null or not a String; such
			// rows are never touched.
			if (nombresubcat.equals(fila.getTag())) {
				fila.setVisibility(fila.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		}
	}
}
