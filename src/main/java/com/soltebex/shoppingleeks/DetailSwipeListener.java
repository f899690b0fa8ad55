/*
 * Swipe detector for the product sheet whose left and right swipes are only written to the debug
 * log; the handler argument is not kept.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;

final class DetailSwipeListener extends SwipeGestureListener {
    DetailSwipeListener(ProductDetailHandler handler, Context context) {
        super(context);
    }

    @Override
    public final void onSwipeLeft() {
        DebugLog.log("swipe", "left");
    }

    @Override
    public final void onSwipeRight() {
        DebugLog.log("swipe", "right");
    }
}
