/*
 * Asks the user to confirm deleting the supplier with the given uuid; the deletion itself happens
 * in BorrarConfirmListener.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;

final class BorrarClickListener implements View.OnClickListener {	
	/**
	 * Package-visible because BorrarConfirmListener reads activity and uuid through its parent
	 * reference.
	 */
	final Proveedor_EditarInsertar activity;
	final String uuid;
	
	BorrarClickListener(Proveedor_EditarInsertar activity, String uuid)
	{
		this.activity = activity;
		this.uuid = uuid;
	}
	
	@Override
	public void onClick(View v) 
	{
		// One listener serves both buttons and tells them apart by the button code it receives.
		final BorrarConfirmListener borrarDialogListener = new BorrarConfirmListener(this);
		new AlertDialog.Builder(activity.context)
		.setMessage(activity.context
				.getString(R.string._seguro_que_desea_borrar_el_proveedor_))
		.setPositiveButton(activity.context.getString(R.string.si), borrarDialogListener)
		.setNegativeButton(activity.context.getString(R.string.no), borrarDialogListener).show();
	}
}
