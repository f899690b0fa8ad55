/*
 * Clears the search text and sets productAdapter back on the product list, so the list no longer
 * shows filtered results.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProductosClearSearchListener implements View.OnClickListener {
	ProductosClearSearchListener(Home_Categorias_Productos productos){
		this.productos = productos;
	}
	private Home_Categorias_Productos productos;
	public void onClick(View v) {
        productos.searchField.setText("");
        productos.productList.setAdapter(productos.productAdapter);
	}
}
