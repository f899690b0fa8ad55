/*
 * Works as a two-state search button for the supplier screen.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ProveedoresSearchToggleListener implements View.OnClickListener {

	private Home_Proveedores proveedores;
	
	ProveedoresSearchToggleListener(Home_Proveedores proveedores) {
		this.proveedores=proveedores;
	}

	@Override
	public final void onClick(View v) {
		// The first press from the top level hides the header buttons and logo and shows the
		// search field and clear button. It then focuses the field, asks for the keyboard and
		// clears topLevel, so back returns to the list.
		if (proveedores.topLevel) {
			proveedores.unlockButton.setVisibility(View.GONE);
			proveedores.addButton.setVisibility(View.GONE);
			proveedores.findViewById(R.id.logoynombre).setVisibility(View.GONE);
			proveedores.searchField.setVisibility(View.VISIBLE);
			proveedores.clearSearchButton.setVisibility(View.VISIBLE);
			proveedores.searchField.requestFocus();
			InputMethodManager imm = (InputMethodManager)proveedores.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.showSoftInput(proveedores.searchField, InputMethodManager.SHOW_IMPLICIT);

			proveedores.topLevel=false;
		}
		else {
			// Later presses hide the keyboard and filter on the current text. topLevel stays false
			// until something else resets it.
			InputMethodManager imm = (InputMethodManager)proveedores.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(proveedores.searchField.getWindowToken(), 0);
			proveedores.clearSearchButton.setVisibility(View.VISIBLE);
			Home_Proveedores.filterSuppliers(proveedores);
		}
	}

}
