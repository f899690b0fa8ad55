/*
 * Applies pinch zoom to a TouchImageView by post-scaling its matrix. currentScale is kept between
 * minScale and maxScale, and fixTranslation is called after every step.
 */
package com.soltebex.shoppingleeks;

import android.view.ScaleGestureDetector;

    final class TouchImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private TouchImageView imageView;


        TouchImageScaleListener( TouchImageView imageView ) {
        	super();
            this.imageView = imageView;
        }


        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
        	// Mode 2 is not the drag value 1, so TouchImageViewTouchListener stops panning while a
        	// pinch is in progress.
        	imageView.touchMode = 2; // zoom
            return true;
        }
               
        
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {

            float mScaleFactor = detector.getScaleFactor();
            
            float origScale =  imageView.currentScale;
            imageView.currentScale *= mScaleFactor;
            // Clamping recomputes the factor so the matrix lands exactly on the limit. For
            // example, with currentScale 2.5, maxScale 3 and factor 1.5, the scale becomes 3 and
            // the factor 1.2.
            if ( imageView.currentScale > imageView.maxScale ) {
                imageView.currentScale = imageView.maxScale;
                mScaleFactor = imageView.maxScale / origScale;

                
            } else {
            	
                if (imageView.currentScale <  imageView.minScale) {
                    imageView.currentScale =  imageView.minScale;
                    mScaleFactor =  imageView.minScale / origScale;
                }

            }


            // While the scaled content fits inside the view on either axis, zoom is centred on the
            // view; otherwise it follows the gesture's focus point.
            if ( imageView.contentWidth * imageView.currentScale <=  imageView.viewWidth || imageView.contentHeight * imageView.currentScale <=  imageView.viewHeight)
                imageView.matrix.postScale(mScaleFactor, mScaleFactor,  imageView.viewWidth / 2,  imageView.viewHeight / 2);
            else
                imageView.matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());


            imageView.fixTranslation();
            return true;

        }
    }
