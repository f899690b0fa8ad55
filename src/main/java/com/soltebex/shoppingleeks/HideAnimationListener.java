package com.soltebex.shoppingleeks;

import android.view.View;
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
        // The views are hidden only once the animation ends, so they stay visible while it plays.
        Home.sideMenu.setVisibility(View.GONE);
        Home.overlay.setVisibility(View.GONE);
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
