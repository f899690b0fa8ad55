package com.soltebex.shoppingleeks;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

final class ShowIdentificationClickListener implements View.OnClickListener
  {
    private Splash_Registro activity;

    ShowIdentificationClickListener(Splash_Registro activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
      Splash_Registro.identificationShown = true;

      // The clicked view is swapped for the panel, so the animation moves the panel rather than
      // the button.
      v = this.activity.findViewById(R.id.identificacion);
      v.setVisibility(View.VISIBLE);

      // The panel starts offset by slideDistance on x and ends at its laid-out position.
      TranslateAnimation anim = new TranslateAnimation(Splash_Registro.slideDistance, 0.0F, 0.0F, 0.0F);
      anim.setDuration(200L);
      anim.setInterpolator(new AccelerateDecelerateInterpolator());
      // Nothing is held after the run; the visible panel simply stays at its layout place.
      anim.setFillAfter(false);
      v.setAnimation(anim);
      v.startAnimation(anim);
    }
  }
