/*
 * Handles the keyboard's search action in the product search field by hiding the soft keyboard;
 * filtering is done by the search watcher as the text changes.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class ProductosEditorActionListener implements TextView.OnEditorActionListener {
	ProductosEditorActionListener(Home_Categorias_Productos productos){
		this.productos = productos;
	}
	private Home_Categorias_Productos productos;
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
         // Identifier of the action. This will be either the identifier you supplied,
         // or EditorInfo.IME_NULL if being called due to the enter key being pressed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
        	//Hide keyboard
	     InputMethodManager imm = 
	     (InputMethodManager)productos.getSystemService(Context.INPUT_METHOD_SERVICE);
	     // Returning true consumes the search action. Any other action id, including IME_NULL from
	     // the enter key, returns false so the default handling runs.
	     imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	     return true;
        }
        else
        	return false;
	}

}
