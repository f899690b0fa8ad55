/*
 * Opens Home_Proveedores_Zona_Ficha for the row's supplier, passing id, status, photo flag and
 * name as extras.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class ProveedorFichaListener implements View.OnClickListener 
{
	private ProveedoresAdapter adapter;
	private int position;
	
	ProveedorFichaListener(ProveedoresAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) 
	{
		 final Intent intent = new Intent(adapter.context, Home_Proveedores_Zona_Ficha.class);
		 // The item is read from adapter.items at click time, using the position captured when the
		 // row was bound.
		 intent.putExtra("proveedorid", adapter.items.get(position).onlineId);
		 intent.putExtra("estado", adapter.items.get(position).status);
		 intent.putExtra("tienefoto", adapter.items.get(position).hasPhoto);
		 intent.putExtra("nombreprove", adapter.items.get(position).title);
		 adapter.context.startActivity(intent);
	}
}
