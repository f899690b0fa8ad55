/*
 * On click it closes Home's side menu and hides the soft keyboard through the search box's window
 * token. It reloads the list only when Home.needsReload is set.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class HideKeyboardClickListener
    implements View.OnClickListener
{

    HideKeyboardClickListener(Home home)
    {
        this.home = home;
    }

    @Override
    public final void onClick(View view)
    {
        home.closeSideMenu();
        Home.inputMethodManager.hideSoftInputFromWindow(Home.searchBox.getWindowToken(), 0);
        if (Home.needsReload)
            Home.listUpdater.loadItems();
    }

    private Home home;
}
