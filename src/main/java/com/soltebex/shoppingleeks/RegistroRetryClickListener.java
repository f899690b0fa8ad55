/*
 * Passes a click on to Splash_Registro.retryRegistro, along with the activity given at
 * construction.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

	final class RegistroRetryClickListener implements View.OnClickListener {
		
		private Splash_Registro registro;
		
		RegistroRetryClickListener (Splash_Registro registro) {
			this.registro = registro;
		}
		
		@Override
		public final void onClick(View v) {

			Splash_Registro.retryRegistro( registro );
	        
		}
		
		
	}
