/*
 * Swaps the selection panel for the customer-code panel and its OK button, then asks for the soft
 * keyboard on the customer-code field.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class MostrarCodClienteListener implements View.OnClickListener 
{
	private Proveedor_Desbloquear activity;
	
	MostrarCodClienteListener(Proveedor_Desbloquear activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.findViewById(R.id.conseleccion).setVisibility(View.GONE);
		activity.findViewById(R.id.concodcliente).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.okcodcli).setVisibility(View.VISIBLE);
		// SHOW_IMPLICIT marks this as an implicit request, so the system may leave the keyboard
		// hidden.
		Home.inputMethodManager.showSoftInput(activity.customerCodeInput, InputMethodManager.SHOW_IMPLICIT);
	}	
}
