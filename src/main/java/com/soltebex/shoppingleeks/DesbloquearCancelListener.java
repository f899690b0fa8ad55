/*
 * Closes the unlock screen without sending anything; a request thread already started keeps
 * running and still posts its result.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class DesbloquearCancelListener implements View.OnClickListener 
{
	private Proveedor_Desbloquear activity;
	
	DesbloquearCancelListener(Proveedor_Desbloquear activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		this.activity.finish();						
	}
	
	
}
