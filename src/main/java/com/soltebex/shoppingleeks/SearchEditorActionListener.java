package com.soltebex.shoppingleeks;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener
    implements TextView.OnEditorActionListener
{

    SearchEditorActionListener(Home home)
    {
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // 3 is EditorInfo.IME_ACTION_SEARCH. Only that action is consumed; other actions return
        // false and get the default handling.
        if (i == 3)
        {
            Home.inputMethodManager.hideSoftInputFromWindow(textview.getWindowToken(), 0);
            return true;
        } else
        {
            return false;
        }
    }
}
