/*
 * Copies the watched view's focus state into Home.returnToList: true when it gains focus, false
 * when it loses it.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class SearchFocusListener
    implements View.OnFocusChangeListener
{

    SearchFocusListener(Home home)
    {
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        Home.returnToList = flag;
    }
}
