/*
 * Finishing the Unidad_EditarInsertar activity it holds returns to the screen that started it, and
 * no result is set here.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

	/**
	 * Closes the unit editor without saving anything.
	 */
	final class UnitEditorCancelClickListener implements View.OnClickListener {

		private Unidad_EditarInsertar oEdiUni;
		
		
		UnitEditorCancelClickListener ( Unidad_EditarInsertar oEdiUni ) {
			
			this.oEdiUni = oEdiUni;
			
		}

		@Override
		public final void onClick(View v) {
			
			this.oEdiUni.finish();
			
		}
		
		
		
	}
