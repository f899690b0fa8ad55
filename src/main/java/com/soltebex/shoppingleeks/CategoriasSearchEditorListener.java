/*
 * Lets the keyboard's search key act like the category screen's search button and then hides the
 * keyboard. Other editor actions pass through untouched.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class CategoriasSearchEditorListener implements TextView.OnEditorActionListener {
	private Home_Proveedores_Zona_Categorias categorias;
	CategoriasSearchEditorListener(Home_Proveedores_Zona_Categorias categorias) {
		this.categorias = categorias;
	}
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Stays false for any other action, so the event is reported as not consumed.
		boolean handled = false;
		// Only the keyboard's search action is handled. Others return false, so default handling
		// goes on.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// Reuses the search button's listener, so its open-or-search toggle decides what
				// happens.
				categorias.searchButton.performClick();
		    	
		    	// If the box was closed, performClick has just opened it and asked for the
		    	// keyboard, and the next line hides that keyboard again.
		    	InputMethodManager imm = (InputMethodManager)categorias.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden through the search field's own window.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				handled = true;
			}
		return handled;
	}
}
