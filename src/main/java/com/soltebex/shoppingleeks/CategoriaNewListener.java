/*
 * Opens the category editor in create mode from the categories screen, passing an empty category
 * id and a false flag for returning to a product.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class CategoriaNewListener implements View.OnClickListener{
	private Home_Categorias categorias;
	CategoriaNewListener(Home_Categorias categorias) {
		this.categorias = categorias;
	}
	public void onClick(View v) {
		Intent i = new Intent(categorias.context, Categoria_EditarInsertar.class);
		i.putExtra("categoriaid", "");
		i.putExtra("devolveraprod", false);
		categorias.startActivity(i);		
	}

}
