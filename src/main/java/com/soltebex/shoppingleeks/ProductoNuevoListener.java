/*
 * Opens the product editor for the current category after a 30 ms vibration. It passes the product
 * id as an empty string, not the int 0 that ProductoNewListener uses.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class ProductoNuevoListener implements View.OnClickListener {
	ProductoNuevoListener(Home_Categorias_Productos productos){
		this.productos = productos;
	}
	private Home_Categorias_Productos productos;
	public void onClick(View view) {
        Home.vibrator.vibrate(30);

        Intent i = new Intent(productos.context, Producto_EditarInsertar.class);
        i.putExtra("productoid", "");
        i.putExtra("categoriaid", productos.categoryId);
        productos.startActivity(i);
	}
}
