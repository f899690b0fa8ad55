/*
 * Checks that an unlock code was typed, then shows the shared progress dialog and hands the code
 * to DesbloquearRequestRunnable on a new thread.
 */
package com.soltebex.shoppingleeks;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

final class DesbloquearClickListener implements View.OnClickListener 
{
	final Proveedor_Desbloquear activity;
	
	DesbloquearClickListener(Proveedor_Desbloquear activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		final String codigo = this.activity.codeInput.getText().toString();
		if (codigo.equals("") ) 
			Toast.makeText(this.activity.context, activity.getString(R.string.debe_rellenar_codigo), Toast.LENGTH_SHORT).show();
		else
		{
			// Kept in the static Proveedor_Desbloquear.progressDialog so DesbloquearHandler can
			// change or dismiss it. customerCodeRequest is not touched here.
			Proveedor_Desbloquear.progressDialog = new ProgressDialog(this.activity.context);
			Proveedor_Desbloquear.progressDialog.setMessage(activity.getString(R.string.subiendo_albaran));
			Proveedor_Desbloquear.progressDialog.setCancelable(true);
			Proveedor_Desbloquear.progressDialog.show();
			final Thread recepThread = new Thread(new DesbloquearRequestRunnable(this, codigo));
			recepThread.start();
		}
					
	}
	
}
