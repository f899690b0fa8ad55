/*
 * Applies the messages LoadCategoriesRunnable posts to categorias.handler while a provider's
 * categories load. Each what 0 message adds one category row to categoriesLayout, plus a
 * subcategory header when the group name changes. What 2 ends the list with padding and shows the
 * search button. Codes 1 and 5 stop the loading bar with a toast, and 6 skips the list by opening
 * the only category. Rows are added in message order, so headers assume categories of one
 * subcategory arrive one after another.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

final class CategoryMessageHandler extends Handler {
	final Home_Proveedores_Zona_Categorias categorias;
	CategoryMessageHandler (Home_Proveedores_Zona_Categorias categorias) {
		this.categorias = categorias;
	}
	
	@Override
	public final void handleMessage (Message msg) {
		View LaZona;
		TextView Texto;
		LinearLayout relleno;
		switch(msg.what) {
		case 0: // Nueva categoria, también leo los padres
			int cateid = msg.getData().getInt("cateid");
			String nombre = msg.getData().getString("nombre");
			String nombresubcat = msg.getData().getString("nombresubcat");
			// A header is added only for a non-empty name that differs from the last one seen;
			// e.g. subcategories A, A, B give headers A and B, and the header is tagged "-" so it
			// never matches a group name.
			if(nombresubcat!=null && !nombresubcat.equals("") && !nombresubcat.equals(categorias.lastSubcategoryName)) {
				categorias.lastSubcategoryName = nombresubcat;
				View nombredetodas = LayoutInflater.from(categorias.context).inflate(R.layout.include_categoria_nombre, null);
				Texto = (TextView)nombredetodas.findViewById(R.id.nombre); 
				Texto.setText(nombresubcat);
				categorias.categoriesLayout.addView(nombredetodas);
				
				nombredetodas.setTag("-");
				
				nombredetodas.setOnClickListener(new SubcategoryClickListener(this, nombresubcat));
			} else {
				// An empty subcategory resets lastSubcategoryName, so a later group with a name seen
				// earlier still gets a new header.
				if(nombresubcat.equals("")) {
					categorias.lastSubcategoryName = "";
				}
			}
			// 69: categoría de promociones del proveedor
			if (cateid != 69) {
				LaZona = LayoutInflater.from(categorias.context).inflate(R.layout.include_categoria, null);
			} else {
				LaZona = LayoutInflater.from(categorias.context).inflate(R.layout.include_categoria_promociones, null);
			}
			Texto = (TextView)LaZona.findViewById(R.id.nombre); 
			Texto.setText(nombre);
			LaZona.setOnClickListener(new CategoryClickListener(this, cateid, nombre));
			
			if(!nombresubcat.equals(""))
				LaZona.setVisibility(View.GONE);
			
			// A row inside a subcategory starts GONE and is tagged with that subcategory name, the
			// same name passed to the header's SubcategoryClickListener; rows with no subcategory
			// stay visible and are tagged "".
			LaZona.setTag(nombresubcat);
			
			categorias.categoriesLayout.addView(LaZona);
			break;
		// Cases 5 and 1 show the same toast: the runnable sends 1 when there is no connection and
		// 5 when there are no categories or the reply cannot be parsed.
		case 5:
			categorias.loadingBar.setVisibility(View.GONE);
			Toast.makeText(categorias.context, categorias.context.getString(R.string.actualmente_el_proveedor_no_tiene_productos_para_su_restaurante_), Toast.LENGTH_LONG).show();
			break;
		case 1:
			categorias.loadingBar.setVisibility(View.GONE);
			Toast.makeText(categorias.context, categorias.context.getString(R.string.actualmente_el_proveedor_no_tiene_productos_para_su_restaurante_), Toast.LENGTH_LONG).show();
			break;
		case 2:
			categorias.loadingBar.setVisibility(View.GONE);
			// Case 2 is posted after the last row message, so the search button appears only once
			// the list is complete.
			categorias.searchButton.setVisibility(View.VISIBLE);
			// Añado un layout vacio al final
			relleno = new LinearLayout(categorias.categoriesLayout.getContext()); // <- creates a new default layout
			relleno.setMinimumHeight(Home.dpToPx(80));
			relleno.setTag("");
			categorias.categoriesLayout.addView(relleno);
			break;
		// Reached when the reply holds exactly one category; that category opens directly and
		// finish() removes this screen, so going back skips a one-row list.
		case 6: 
			Intent i = new Intent(categorias.context, Home_Proveedores_Zona_Productos.class);
			i.putExtra("proveedorid", categorias.providerId);
			i.putExtra("proveedoruuid", categorias.providerUuid);
			
			i.putExtra("categoriaid", msg.getData().getInt("cateid"));
			i.putExtra("nombreprove", categorias.providerName);
			i.putExtra("nombrecate", msg.getData().getString("nombre"));
			i.putExtra("nombreforzado", "");
		
			i.putExtra("tienefoto", categorias.hasPhoto);
			
			i.putExtra("desdezona", categorias.fromZone);
			i.putExtra("esmarca", categorias.isBrand);
			i.putExtra("directofertas", false);
			categorias.startActivity(i);
			categorias.finish();
			break;
		}
	}
}
