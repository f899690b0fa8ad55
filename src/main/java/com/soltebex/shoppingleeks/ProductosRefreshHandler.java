/*
 * Refreshes the products screen on demand by calling its onResume for every message, whatever the
 * message's what or obj holds.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;

final class ProductosRefreshHandler extends Handler {
	private Home_Categorias_Productos productos;
	ProductosRefreshHandler(Home_Categorias_Productos productos){
		this.productos = productos;
	}
       @Override
       public void handleMessage(final Message msg) {
    	   productos.onResume();
       }
}
