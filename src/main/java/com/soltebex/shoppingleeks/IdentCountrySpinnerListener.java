/*
 * Writes the country code for the selected spinner position into the idpaisident field of the
 * splash activity.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

	final class IdentCountrySpinnerListener implements AdapterView.OnItemSelectedListener {
		
	    private List countrycodes;

		IdentCountrySpinnerListener (List countrycodes) {
			this.countrycodes = countrycodes;
		}
		
		
	     @Override
	     public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
	    	EditText idpaisident = (EditText) Splash_Registro.activity.findViewById(R.id.idpaisident);
	    	// Positions must line up with countrycodes: picking position 2 writes
	    	// countrycodes.get(2). A shorter list throws IndexOutOfBoundsException.
	    	idpaisident.setText( (CharSequence) countrycodes.get(pos) );
	     }

	     @Override
	     public final void onNothingSelected(AdapterView parent) {
	       // Do nothing.
	     }
	
	}
