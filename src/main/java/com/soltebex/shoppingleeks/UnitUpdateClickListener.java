/*
 * Renames the existing unit with the stored uuid, records an UPDATE for sync, shows a toast and
 * closes the editor.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

	final class UnitUpdateClickListener implements View.OnClickListener {

		private Unidad_EditarInsertar oEdiUni;
		private String uuid;
		
		UnitUpdateClickListener ( Unidad_EditarInsertar oEdiUni, String uuid ) {
			
			this.oEdiUni = oEdiUni;
			this.uuid = uuid;
			
		}
		
		@Override
		public final void onClick(View view) {
			
			ContentValues valores = new ContentValues();
	        valores.put("nombre", this.oEdiUni.nameInput.getText().toString() );
	        
	        // Matches on uuid only. If no row matches, nothing changes, but recordChange still
	        // runs.
	        Home.database.update( "unidades", valores, "uuid=?", new String[] { this.uuid } );
	        valores.clear();
	        
	        SyncManager.recordChange( "UPDATE", "unidades", this.uuid );
	        
	        Toast.makeText( this.oEdiUni.context, this.oEdiUni.context.getString( R.string.datos_guardados_correctamente_), Toast.LENGTH_SHORT ).show();
			
			this.oEdiUni.finish();
			
		}
		
	}
