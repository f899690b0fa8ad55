/*
 * Lets the keyboard's search key run the same search as the on-screen button by clicking that
 * button, then hides the keyboard.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class ZonaProductosSearchEditorListener implements TextView.OnEditorActionListener {
	private Home_Proveedores_Zona_Productos activity;
	
	ZonaProductosSearchEditorListener(Home_Proveedores_Zona_Productos activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
	    if(actionId == EditorInfo.IME_ACTION_SEARCH){
	    	this.activity.searchButton.performClick();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Returning true consumes the search action; any other action returns false, so the
			// editor's default handling still runs.
			handled = true;
	    }
		return handled;
	}
}
