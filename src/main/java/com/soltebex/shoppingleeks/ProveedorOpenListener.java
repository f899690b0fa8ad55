/*
 * Opens a supplier row: suppliers with an online id go to the supplier screen, others to the
 * own-products screen, both keyed by uuid.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class ProveedorOpenListener implements View.OnClickListener
{
	private ProveedoresAdapter adapter;
	private int position;
	
	ProveedorOpenListener(ProveedoresAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) 
	{
		 Intent intent;
		 // A zero or negative onlineId both count as having no online id.
		 if(adapter.items.get(position).onlineId > 0)
			 intent = new Intent(adapter.context, Home_Proveedores_Proveedor.class);
		 else
			 intent = new Intent(adapter.context, Home_Proveedores_MisProductos.class);
		 intent.putExtra("proveedoruuid", adapter.items.get(position).uuid);
		 adapter.context.startActivity(intent);
	}	
}
