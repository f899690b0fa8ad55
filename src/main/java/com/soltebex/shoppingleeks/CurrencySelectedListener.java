/*
 * Keeps the activity's chosen currency in step with its currency spinner: each selection copies
 * the code at that position into currencyCode and shows it in monedaField.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class CurrencySelectedListener implements AdapterView.OnItemSelectedListener {
	private MiCuenta_mirestaurante activity;
	private List currencies;
	CurrencySelectedListener(MiCuenta_mirestaurante activity, List monedas) {
		this.activity = activity;
		currencies = monedas;
	}
	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The position indexes currencies directly, so the list must hold Strings in the same
		// order as the spinner's adapter.
		activity.currencyCode =  (String) currencies.get(position);
		activity.monedaField.setText(activity.currencyCode);
	}
	@Override
	public final void onNothingSelected(AdapterView parent) {}
}
