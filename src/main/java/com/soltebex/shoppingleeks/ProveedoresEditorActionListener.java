/*
 * Hides the soft keyboard when the search action key is pressed while typing in the supplier
 * search field.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class ProveedoresEditorActionListener implements TextView.OnEditorActionListener {

	private Home_Proveedores proveedores;
	
	ProveedoresEditorActionListener(Home_Proveedores proveedores) {
		this.proveedores=proveedores;
	}

		//ocultar teclado al pulsar buscar
		@Override
		public final boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
			// Only the search action is consumed. Returning false for any other action leaves it
			// to the field's default handling. The keyboard is hidden using the search field's
			// window token, whichever TextView raised the event.
			boolean handled = false;
	        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	        	InputMethodManager imm = (InputMethodManager)proveedores.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(proveedores.searchField.getWindowToken(), 0);
	        	handled = true;
	        }
	        return handled;
		}
}
