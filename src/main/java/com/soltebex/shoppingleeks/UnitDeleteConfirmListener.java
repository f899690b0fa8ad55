/*
 * On yes, deletes the unidades row whose uuid comes from the parent listener and records a DELETE
 * for SyncManager. It then shows a toast and closes the editor. No does nothing.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.widget.Toast;

	final class UnitDeleteConfirmListener implements DialogInterface.OnClickListener {

	    private UnitDeleteClickListener 	parent;

		UnitDeleteConfirmListener( UnitDeleteClickListener parent ) {
			
			this.parent = parent;
			
		}
		
		
	    @Override
	    public final void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	        	
	        	Home.database.delete( "unidades", "uuid=?", new String[] { this.parent.uuid } );
	        	
	        	// Recorded after the local delete, with the same uuid.
	        	SyncManager.recordChange( "DELETE", "unidades", this.parent.uuid );
	        	
				Toast.makeText( this.parent.editor.context, this.parent.editor.context.getString(R.string.unidad_eliminada), Toast.LENGTH_SHORT ).show();
				parent.editor.finish();

				break;

	        case DialogInterface.BUTTON_NEGATIVE:
	            break;
	        }
	    }
		
	}
