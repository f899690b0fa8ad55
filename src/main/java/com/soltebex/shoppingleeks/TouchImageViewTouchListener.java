/*
 * Turns touches on a TouchImageView into drags and taps, feeding each event to the view's
 * gestureDetector first. Down records the start and last points and enters drag mode. Move shifts
 * the matrix by the clamped finger delta. Up ends the gesture and treats a small movement as a
 * click. The matrix is reapplied and the view invalidated after every event.
 */
package com.soltebex.shoppingleeks;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

    final class TouchImageViewTouchListener implements View.OnTouchListener {

        private TouchImageView imageView;

        TouchImageViewTouchListener(TouchImageView imageView ) {
            this.imageView = imageView;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
        	
            // Called before the switch, so the detector sees every event, including ones the
            // switch ignores.
            this.imageView.gestureDetector.onTouchEvent(event);

            PointF curr = new PointF(event.getX(), event.getY());


            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.imageView.lastPoint.set(curr);
                    this.imageView.startPoint.set(this.imageView.lastPoint);
                    this.imageView.touchMode = 1; // drag
                    break;


                case MotionEvent.ACTION_MOVE:
                    if (this.imageView.touchMode == 1) {
                        float deltaX = curr.x - this.imageView.lastPoint.x;
                        float deltaY = curr.y - this.imageView.lastPoint.y;
                        float  xScaledImageSize = this.imageView.contentWidth * this.imageView.currentScale;
                        float  yScaledImageSize = this.imageView.contentHeight * this.imageView.currentScale;
                        // clampTranslation limits each delta using the view size and the scaled
                        // content size; fixTranslation then corrects the whole matrix.
                        float fixTransX = TouchImageView.clampTranslation( deltaX, this.imageView.viewWidth, xScaledImageSize);
                        float fixTransY = TouchImageView.clampTranslation( deltaY, this.imageView.viewHeight, yScaledImageSize);
                        this.imageView.matrix.postTranslate(fixTransX, fixTransY);

                        this.imageView.fixTranslation();
                        // Moves only after a drag step, so the next delta is measured from here.
                        this.imageView.lastPoint.set(curr.x, curr.y);
                    }

                    break;


                case MotionEvent.ACTION_UP:
                	this.imageView.touchMode = 0; // none
                    int xDiff = (int) Math.abs(curr.x - this.imageView.startPoint.x);
                    int yDiff = (int) Math.abs(curr.y - this.imageView.startPoint.y);
                    // For example, lifting 2 px right and 1 px down from the start point is a
                    // click; moving 3 px on either axis is not.
                    if (xDiff < 3 && yDiff < 3)
                    	this.imageView.performClick();
                    break;

                // After one finger of a pinch lifts, the remaining finger does not pan until a new
                // ACTION_DOWN puts the mode back to drag.
                case MotionEvent.ACTION_POINTER_UP:
                	this.imageView.touchMode = 0; // none
                    break;


            }


            this.imageView.setImageMatrix(this.imageView.matrix);

            this.imageView.invalidate();
            return true; // indicate event was handled

        }
		
	}
