/*
 * Shows an info popup whose title and text depend on the status of the row's supplier; the adapter
 * attaches it only to rows with a header.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProveedorInfoListener implements View.OnClickListener 
{
	private ProveedoresAdapter adapter;
	private int position;
	
	ProveedorInfoListener(ProveedoresAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Statuses 1, 2 and 3 each pick their own string pair; any other status does nothing.
		switch(adapter.items.get(position).status)
		 {
		 case 1:
			 Home_Proveedores.showInfoPopup(adapter.getContext().getString(R.string.titiulo_info1), adapter.getContext().getString(R.string.texto_info1));	 	
		 	break;
		 case 2:
			 Home_Proveedores.showInfoPopup(adapter.getContext().getString(R.string.titiulo_info2), adapter.getContext().getString(R.string.texto_info2));	 	
		 	break;
		 case 3:
			 Home_Proveedores.showInfoPopup(adapter.getContext().getString(R.string.titiulo_info3), adapter.getContext().getString(R.string.texto_info3));	 	
		 	break;
		 }
	}	
}
