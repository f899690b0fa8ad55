/*
 * Click handler for the search button on the products screen. When the name field is empty it
 * shows the debe_nombre_restaurante toast. Otherwise it restarts Home_Proveedores_Zona_Productos
 * with the same provider, category and display extras.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class ProductosSearchClickListener implements View.OnClickListener {
    private Home_Proveedores_Zona_Productos productos;
    private EditText nombreInput;

    ProductosSearchClickListener(Home_Proveedores_Zona_Productos productos, EditText nombreInput) {
        this.productos = productos;
        this.nombreInput = nombreInput;
    }

    @Override
    public final void onClick(View view) {
        if (nombreInput.getText().toString().equals("")) {
            Toast.makeText(Home_Proveedores_Zona_Productos.context, Home_Proveedores_Zona_Productos.context.getString(R.string.debe_nombre_restaurante), Toast.LENGTH_SHORT).show();
        } else {
            // The current screen is finished before the new instance starts, so only one copy
            // remains in the back stack.
            productos.finish();
            Intent intent = new Intent(Home_Proveedores_Zona_Productos.context, Home_Proveedores_Zona_Productos.class);
            intent.putExtra("proveedorid", productos.providerId);
            intent.putExtra("categoriaid", productos.categoryId);
            intent.putExtra("nombreprove", productos.providerName);
            intent.putExtra("nombreforzado", productos.forcedName);
            intent.putExtra("nombrecate", productos.categoryName);
            intent.putExtra("tienefoto", productos.hasPhoto);
            intent.putExtra("desdezona", productos.fromZone);
            // directofertas is always false for the relaunched screen, whatever the current one
            // had.
            intent.putExtra("directofertas", false);
            productos.startActivity(intent);
        }
    }

}
