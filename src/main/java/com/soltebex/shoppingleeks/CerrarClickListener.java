/*
 * Closes the supplier edit screen and, when possible, the supplier list under it, with a fade
 * transition.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CerrarClickListener implements View.OnClickListener {
	private Proveedor_EditarInsertar activity;
	
	CerrarClickListener(Proveedor_EditarInsertar activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		this.activity.finish();
		try 
		{
			Home_Proveedores.closeActivity();
		} catch (Exception e) {}
		// Called right after finish so the fade animations replace the default exit transition.
		this.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
