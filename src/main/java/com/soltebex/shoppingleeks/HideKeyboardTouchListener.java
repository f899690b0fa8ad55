/*
 * Adds keyboard handling in front of the swipe detection in SwipeGestureListener. It returns
 * whatever that class returns.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener extends SwipeGestureListener
{

    HideKeyboardTouchListener(Home home, Context context)
    {
        super(context);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // In list mode the search box loses focus and the keyboard is hidden before swipe handling
        // runs. Outside list mode, touches go straight to the swipe handling.
        if (Home.listMode)
        {
            Home.searchBox.clearFocus();
            Home.inputMethodManager.hideSoftInputFromWindow(Home.searchBox.getWindowToken(), 0);
        }
        return super.onTouch(view, motionevent);
    }
}
