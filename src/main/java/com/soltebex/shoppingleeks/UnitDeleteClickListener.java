/*
 * Asks for confirmation before deleting the unit identified by uuid. Both the yes and no buttons
 * go to a UnitDeleteConfirmListener, which reads editor and uuid directly from this object.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

	final class UnitDeleteClickListener implements View.OnClickListener {

		final Unidad_EditarInsertar editor;
		final String uuid;
		
		UnitDeleteClickListener ( Unidad_EditarInsertar editor, String uuid ) {
			
			this.editor = editor;
			this.uuid = uuid;
			
		}
		
		@Override
		public final void onClick(View view) {
			DialogInterface.OnClickListener dialogClickListener = new UnitDeleteConfirmListener( this );

			new AlertDialog.Builder( this.editor.context )
			.setMessage( this.editor.context.getString( R.string._seguro_que_desea_borrar_la_unidad_ ) )
			.setPositiveButton( this.editor.context.getString( R.string.si ), dialogClickListener)
			.setNegativeButton( this.editor.context.getString( R.string.no ), dialogClickListener)
			.show();
			
		}
		

		
	}
