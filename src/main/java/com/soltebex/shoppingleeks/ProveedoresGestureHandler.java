/*
 * Maps horizontal swipes on the supplier screen to clicks the user could make by hand, so view
 * modes can be changed by gesture.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.widget.RelativeLayout;

final class ProveedoresGestureHandler extends SwipeGestureListener {

	private Home_Proveedores proveedores;
	
	private RelativeLayout layout;
	
	ProveedoresGestureHandler(Home_Proveedores proveedores, Context context, RelativeLayout layout) {
		super(context);
		this.proveedores=proveedores;
		this.layout=layout;
	}
	
	@Override
	public final void onSwipeLeft() {
		// Swipe left acts in two modes: mode 1 clicks the zone button, and mode 2 clicks the given
		// layout. Swipe right acts only in mode 3.
		if (proveedores.viewMode==1) proveedores.zoneButton.performClick();
		else if (proveedores.viewMode==2) {
			layout.performClick();
		}
		
	}
	
	@Override
	public final void onSwipeRight() {
		if (proveedores.viewMode==3) proveedores.zoneButton.performClick();
	}	

}
