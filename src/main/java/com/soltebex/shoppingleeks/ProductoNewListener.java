/*
 * Opens the product editor in create mode for the category currently shown. It passes product id 0
 * as an int and a false return-to-product flag.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class ProductoNewListener implements View.OnClickListener {
	ProductoNewListener(Home_Categorias_Productos productos){
		this.productos = productos;
	}
	private Home_Categorias_Productos productos;
	public void onClick(View v) {
		Intent i = new Intent(productos.context, Producto_EditarInsertar.class);
		i.putExtra("categoriaid", productos.categoryId);
		i.putExtra("productoid", 0);
		i.putExtra("devolveraprod", false);
		productos.startActivity(i);
	}
}
