/*
 * A touch listener that feeds a view's events into a GestureDetector and exposes left and right
 * swipe hooks that do nothing by default, for subclasses to override.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeGestureListener (Context context) {
        gestureDetector = new GestureDetector(context, new SwipeGestureDetectorListener(this));
    }

    @Override
    public boolean onTouch (final View v, final MotionEvent event) {
        // The touch counts as consumed only when the detector reports that it handled it.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    	// Por defecto, no hacer nada
    }
    
    public void onSwipeRight() {
    	// Por defecto, no hacer nada
    }
}
