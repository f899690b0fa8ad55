/*
 * Sets the stored view to GONE when its animation ends, taking it out of the layout. Start and
 * repeat events are ignored, and the Splash_Registro argument is not kept.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.view.animation.Animation;

	final class HideViewAnimationListener implements Animation.AnimationListener {
		
		private View view;
		
		HideViewAnimationListener(Splash_Registro registro, View view) {
			
			this.view = view;
			
		}

		@Override public final void onAnimationEnd(Animation animation) { 
			view.setVisibility( View.GONE );
			
		}
		@Override public final void onAnimationRepeat(Animation animation) { }
		@Override public final void onAnimationStart(Animation animation) { }
		
	}
