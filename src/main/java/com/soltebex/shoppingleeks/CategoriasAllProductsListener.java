/*
 * Opens the products screen with an empty category id after a 30 ms vibration; the per-category
 * listener opens the same screen with a real id.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class CategoriasAllProductsListener implements View.OnClickListener {
	private Home_Categorias categorias;
	CategoriasAllProductsListener(Home_Categorias categorias) {
		this.categorias = categorias;
	}
	public void onClick(View v) {
        Home.vibrator.vibrate(30);
        Intent i = new Intent(categorias.context, Home_Categorias_Productos.class);
        i.putExtra("categoriaid", "");
        categorias.startActivity(i);
	}

}
