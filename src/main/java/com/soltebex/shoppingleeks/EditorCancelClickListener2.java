package com.soltebex.shoppingleeks;

import android.view.View;

	/**
	 * Closes the unit editor without saving anything.
	 */
	final class EditorCancelClickListener2 implements View.OnClickListener {

		private Unidad_EditarInsertar oEdiUni;
		
		
		EditorCancelClickListener2 ( Unidad_EditarInsertar oEdiUni ) {
			
			this.oEdiUni = oEdiUni;
			
		}

		@Override
		public final void onClick(View v) {
			
			this.oEdiUni.finish();
			
		}
		
		
		
	}
