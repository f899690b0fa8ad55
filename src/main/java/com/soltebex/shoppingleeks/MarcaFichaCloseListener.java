/*
 * Closes the brand sheet, asks the providers screen to close as well, and replaces the exit
 * animation with a fade.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class MarcaFichaCloseListener implements View.OnClickListener{
	MarcaFichaCloseListener(Home_Marcas_Ficha ficha){
		this.ficha = ficha;
	}
	private Home_Marcas_Ficha ficha;
	public void onClick(View v) {
		ficha.finish();
		Home_Proveedores.closeActivity();
		ficha.overridePendingTransition(R.anim.fadein, R.anim.fadeout); 
	}
}
