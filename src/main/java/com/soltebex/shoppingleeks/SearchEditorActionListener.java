package com.soltebex.shoppingleeks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener
    implements TextView.OnEditorActionListener
{

    SearchEditorActionListener(Home home)
    {
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        // Only the search action is consumed; other actions return
        // false and get the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            Home.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        } else
        {
            return false;
        }
    }
}
