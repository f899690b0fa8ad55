/*
 * Turns flings into left or right swipe callbacks on the owning SwipeGestureListener. A fling
 * counts as a swipe only when it is mostly horizontal, longer than 70 px and faster than 100 px/s
 * horizontally. The return value tells the detector whether the fling was consumed.
 */
package com.soltebex.shoppingleeks;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

	private SwipeGestureListener owner;

	SwipeGestureDetectorListener(final SwipeGestureListener swipeGestureListener) {
		this.owner = swipeGestureListener;
	}

	@Override
	public final boolean onFling (final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY)
	{
		boolean result = false;
		try {
			final float diffY = e2.getY() - e1.getY();
			final float diffX = e2.getX() - e1.getX();

			if ((Math.abs(diffX) > Math.abs(diffY)) && (Math.abs(diffX) > 70)	&& (Math.abs(velocityX) > 100))
			{					
				// For example, a fling from x=20 to x=200 has diffX=180 and starts within 30 px of
				// the edge, so it is consumed with no callback.
				if (diffX > 0 && e1.getX() <= 30) // Ignora los gestos hacia la derecha que empiezan a 30 px o menos del borde izquierdo
				{
					// Es desde lo mas izquierda de la pantalla  
				}
				else
				{
					
						if (diffX > 0) 
						{
							this.owner.onSwipeRight();
						} else
	
						{
							this.owner.onSwipeLeft();
						}
					
	
				}
				// true is returned for every horizontal fling, including the ignored edge swipes.
				result = true;
			}	
			
		}
		catch (final Exception exception) {
			// Do nothing.
		}

		// Any exception, such as a missing start event, is swallowed, and false is returned.
		return result;
	}
}
