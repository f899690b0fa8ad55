package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

	/**
	 * Inserts a new unit named from the editor's text field, records the INSERT for sync, shows a
	 * toast and closes the editor. An empty name shows a toast and inserts nothing.
	 */
	final class UnitSaveClickListener implements View.OnClickListener {

		private Unidad_EditarInsertar oEdiUni;
		
		UnitSaveClickListener ( Unidad_EditarInsertar oEdiUni ) {
			this.oEdiUni = oEdiUni;
		}
		
		@Override
		public final void onClick(View view) {
		
			if (  this.oEdiUni.nameInput.getText().toString().equals( "" ) ) {
			  	 
				Toast.makeText( this.oEdiUni.context, this.oEdiUni.context.getString( R.string.el_nombre_de_la_unidad_no_puede_estar_vac_o), Toast.LENGTH_SHORT ).show();
				   
			} else {
	        
				ContentValues valores = new ContentValues();
				// The string form of a TimestampToken becomes the key. The same value is used for
				// the sync record and for Producto_EditarInsertar.
				String uuid = new TimestampToken().toString();
	        	valores.put("uuid", uuid );
	        	valores.put("nombre", this.oEdiUni.nameInput.getText().toString() );
	        	
	        	Home.database.insert("unidades", null, valores);
	        	valores.clear();
	        	
	        	SyncManager.recordChange( "INSERT", "unidades", uuid );
	        	
	        	// Only when returnToProduct is set does the static Producto_EditarInsertar.unitId
	        	// receive the new uuid.
	        	if ( this.oEdiUni.returnToProduct ) {
	        		Producto_EditarInsertar.unitId = uuid;
	        		
				}
	        	
	        	Toast.makeText( this.oEdiUni.context, this.oEdiUni.context.getString( R.string.datos_guardados_correctamente_), Toast.LENGTH_SHORT ).show();
	        	
				this.oEdiUni.finish();

			}

		}
		
	}
