/*
 * Shows the shared popup at the top of the anchor view's window with no offset, then plays the IA
 * sound; the menu argument is not kept.
 */
package com.soltebex.shoppingleeks;

import android.view.Gravity;
import android.view.View;

final class ShowPopupRunnable implements Runnable {

    private View view;
    
    ShowPopupRunnable(MenuPopup lista, View anchor) {
        view = anchor;
    }
    
    @Override
    public final void run()
    {
        Home.popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        Home.playIaSound();
    }
}
