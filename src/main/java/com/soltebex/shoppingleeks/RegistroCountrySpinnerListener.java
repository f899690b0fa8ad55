/*
 * Listener for the registration country spinner. It reaches the field through the static
 * Splash_Registro.activity, so that screen must already be created.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

	/**
	 * Copies the code at the selected position into the codpais field. List order must match the
	 * spinner items.
	 */
	final class RegistroCountrySpinnerListener implements AdapterView.OnItemSelectedListener {
		
	    private List countrycodes;

		RegistroCountrySpinnerListener (List countrycodes) {
			this.countrycodes = countrycodes;
		}
		
		
	     @Override
	     public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
	    	// The field is looked up on every selection, so it always belongs to the current
	    	// Splash_Registro.activity; picking the third country writes countrycodes.get(2) into
	    	// codpais.
	    	EditText codpais = (EditText) Splash_Registro.activity.findViewById(R.id.codpais);
	    	// The cast requires every list entry to be a CharSequence.
	    	codpais.setText( (CharSequence) countrycodes.get(pos) );
	     }

	     @Override
	     public final void onNothingSelected(AdapterView parent) {
	       // Do nothing.
	     }
	
	}
