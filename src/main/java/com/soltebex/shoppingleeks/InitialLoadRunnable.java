/*
 * When run, it builds a MenuPopup from Home's activity and context and shows its tutorial.
 */
package com.soltebex.shoppingleeks;

final class InitialLoadRunnable
    implements Runnable
{

    InitialLoadRunnable(Home home)
    {
    }

    @Override
    public final void run()
    {
        MenuPopup menupopup = new MenuPopup(Home.activity, Home.context);
        menupopup.mostrarTutorial();
    }
}
