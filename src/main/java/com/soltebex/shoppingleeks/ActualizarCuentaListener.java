/*
 * Handles the account update button by starting the update only when the form passes validation,
 * and otherwise shows a short toast asking the user to fill in the fields.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.Toast;

final class ActualizarCuentaListener implements View.OnClickListener{
	ActualizarCuentaListener(ActualizarMiCuenta cuenta){
		this.cuenta = cuenta;
	}
	private ActualizarMiCuenta cuenta;
	public void onClick(View view) {
		if (ActualizarMiCuenta.isFormValid(cuenta)){
			ActualizarMiCuenta.startUpdate(cuenta);
		}
		else
		{
			Toast toast = Toast.makeText(ActualizarMiCuenta.appContext, cuenta.getString(R.string.debe_rellenar_campos), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
	}
}
