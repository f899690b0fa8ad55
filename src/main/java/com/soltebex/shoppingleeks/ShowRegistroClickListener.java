/*
 * Marks the registration panel as shown and makes it visible. It then slides in horizontally over
 * 200 ms, from Splash_Registro.slideOffset to its laid-out position.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

	final class ShowRegistroClickListener implements View.OnClickListener {
		
		private Splash_Registro registro;
		
		ShowRegistroClickListener (Splash_Registro registro) {
			this.registro = registro;
		}
		
		@Override
		public final void onClick(View v) {

			Splash_Registro.registroShown = true;
			
			View botonregistro = registro.findViewById(R.id.registro);
			
			botonregistro.setVisibility( View.VISIBLE );
			
			// slide the registration panel in from its offset
			TranslateAnimation animation = new TranslateAnimation( Splash_Registro.slideOffset, 0.0f, 0.0f, 0f);
			animation.setDuration(200);  // animation duration
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			// The animation ends at zero offset, the view's own place, so nothing needs to be kept
			// after it finishes.
			animation.setFillAfter(false);

			botonregistro.setAnimation(animation);
			botonregistro.startAnimation(animation);	
			
			DebugLog.log( "registro", "registrar" );
			
		}
		
		
	}
