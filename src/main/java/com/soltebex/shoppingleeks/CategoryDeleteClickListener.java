/*
 * Asks for confirmation before a category is deleted. The click only builds and shows a yes/no
 * dialog on the activity's context; nothing is removed here.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

final class CategoryDeleteClickListener implements View.OnClickListener {
	final Categoria_EditarInsertar activity;
	final String categoryUuid;
	CategoryDeleteClickListener(Categoria_EditarInsertar activity, String categoryUuid) {
		this.activity = activity;
		this.categoryUuid = categoryUuid;
	} 
	@Override
	public final void onClick(View v) {		
		// One listener serves both buttons and is built from this object, so it can read activity
		// and categoryUuid, and it learns which button was pressed only from its button argument.
		DialogInterface.OnClickListener dialogClickListener = new CategoryDeleteListener(this);		
		AlertDialog.Builder confirmAlert = new AlertDialog.Builder(activity.context);
		confirmAlert.setMessage(activity.context.getString(R.string._seguro_que_desea_borrar_la_categor_a_)).setPositiveButton(activity.context.getString(R.string.si), dialogClickListener)
		    .setNegativeButton(activity.context.getString(R.string.no), dialogClickListener).show();	
	}
}
