/*
 * Opens the product list for one category. Each click vibrates for 30 ms, then starts the products
 * screen with the category id captured at construction.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class CategoriaProductosListener implements View.OnClickListener {
		CategoriaProductosListener(Home_Categorias categorias, String categoriaId) {
		this.categorias = categorias;
		this.categoriaId = categoriaId;
	}
	private Home_Categorias categorias;
	private String categoriaId;
	public void onClick(View v) {
        Home.vibrator.vibrate(30);
        Intent i = new Intent(categorias.context, Home_Categorias_Productos.class);
        i.putExtra("categoriaid", categoriaId);
        categorias.startActivity(i);	
	}

}
