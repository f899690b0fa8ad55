/*
 * Records the time of each keystroke for the search debounce and starts a product search once the
 * box holds more than two characters, switching Home into list mode.
 */
package com.soltebex.shoppingleeks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Calendar;

final class SearchTextWatcher implements TextWatcher {
	public SearchTextWatcher(Home home, EditText editBusqueda){
		
	}



	public void afterTextChanged(Editable s) {
		
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		long ahora;
		ahora = Calendar.getInstance().getTimeInMillis();
		// Set before searchProducts runs, so the search task's 700 ms wait counts from this
		// keystroke.
		Home.lastSyncTime = ahora;
		DebugLog.log("buscando", "pulsado antes: " + String.valueOf(Home.lastSyncTime));
		if (!s.equals("") && s.length()>2){
			Home.listMode = true;
			Home.searchProducts();
		}
		else
		{
			Home.listMode = false;
		}
	}

}
