/*
 * Spinner listener on MiCuenta_mirestaurante that stores the picked country code in the activity's
 * countryCode and shows it in paisField.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class RestaurantCountrySelectedListener implements AdapterView.OnItemSelectedListener {
	private MiCuenta_mirestaurante activity;
	private List countries;
	RestaurantCountrySelectedListener(MiCuenta_mirestaurante activity, List paises) {
		this.activity = activity;
		countries = paises;
	}
	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// position indexes paises directly, so the list must follow the spinner's order and hold
		// Strings; position 0 takes its first entry.
		activity.countryCode =  (String) countries.get(position);
		activity.paisField.setText(activity.countryCode);
	}
	@Override
	public final void onNothingSelected(AdapterView parent) {}
}
