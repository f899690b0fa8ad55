package com.soltebex.shoppingleeks;

import android.view.animation.Animation;

final class HideAnimationListener
    implements Animation.AnimationListener
{

    HideAnimationListener()
    {

    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The views are hidden only once the animation ends, so they stay visible while it plays;
        // 8 is GONE.
        Home.sideMenu.setVisibility(8);
        Home.overlay.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
