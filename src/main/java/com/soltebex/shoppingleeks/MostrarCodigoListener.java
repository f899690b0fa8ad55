/*
 * Hides the selection panel, shows the unlock-code panel with its OK button and asks for the
 * keyboard on the code field; MostrarCodClienteListener does the same for the customer code.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class MostrarCodigoListener implements View.OnClickListener 
{
	private Proveedor_Desbloquear activity;
	
	MostrarCodigoListener(Proveedor_Desbloquear activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.findViewById(R.id.conseleccion).setVisibility(View.GONE);
		activity.findViewById(R.id.concoddesbloqueo).setVisibility(View.VISIBLE);		
		activity.findViewById(R.id.okcodigo).setVisibility(View.VISIBLE);
		Home.inputMethodManager.showSoftInput(activity.codeInput, InputMethodManager.SHOW_IMPLICIT);
	}
}
