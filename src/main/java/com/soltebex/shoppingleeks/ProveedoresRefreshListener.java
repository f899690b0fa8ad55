/*
 * Resets the supplier screen's search. It clears the text, rebuilds two adapters from the item
 * lists, refreshes both counters and attaches the adapter that matches the current view mode.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProveedoresRefreshListener implements View.OnClickListener {
	
	private Home_Proveedores proveedores;
	
	ProveedoresRefreshListener(Home_Proveedores proveedores) {
		this.proveedores=proveedores;
	}
	
	@Override
	public final void onClick(View v) {
		
		proveedores.searchField.setText("");
		proveedores.supplierAdapter = new ProveedoresAdapter(proveedores.context,R.id.nombre, proveedores.supplierItems);
		proveedores.secondaryAdapter = new ProveedoresAdapter(proveedores.context,R.id.nombre, proveedores.allSupplierItems);
		proveedores.zoneCount.setText(String.valueOf(proveedores.allSupplierItems.size()));
		proveedores.favoritesCount.setText(String.valueOf(Home_Proveedores.selectedIndex));

		// Mode 3 shows the main list and mode 2 the secondary list. Mode 1 reuses the existing
		// brand adapter, which is not rebuilt here. Any other mode keeps whatever adapter the list
		// already had.
		if (proveedores.viewMode==3) {
			proveedores.supplierList.setAdapter(proveedores.supplierAdapter);
		}
		else if (proveedores.viewMode==2) {
			proveedores.supplierList.setAdapter(proveedores.secondaryAdapter);
		}
		else if (proveedores.viewMode==1) {
			proveedores.supplierList.setAdapter(proveedores.brandAdapter);
		}
		
	}
	
}
