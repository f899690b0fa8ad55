/*
 * Fills the country-prefix field on the account-migration screen when a country is picked in the
 * spinner, taking the prefix at the same position in the list given to the constructor.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

final class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {
	
	private List prefijos;
	
	CountrySpinnerListener(List prefijos) {
		this.prefijos = prefijos;
	} 
	
public final void onItemSelected(AdapterView parent, View view, int position, long id) {
	EditText idpaisident = (EditText)MigrarMiCuenta.activity.findViewById(R.id.idpaisident);
	// The prefix list must be in the same order as the spinner items, and a position past its end
	// throws.
	idpaisident.setText((CharSequence)prefijos.get(position));
}

public final void onNothingSelected(AdapterView parent) {
  // Do nothing.
}
}
