package com.soltebex.shoppingleeks;

import android.view.View;

final class RefreshHomeClickListener
    implements View.OnClickListener
{

    RefreshHomeClickListener(Home home)
    {
    }

    @Override
    public final void onClick(View view)
    {
        // Only calls the static Home.closeSideMenu, with no vibration, unlike most buttons.
        Home.closeSideMenu();
    }
}
