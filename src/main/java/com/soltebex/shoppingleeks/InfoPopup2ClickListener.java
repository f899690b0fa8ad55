/*
 * Click handler that opens the second information popup with a title and body taken from string
 * resources.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class InfoPopup2ClickListener implements View.OnClickListener
  {
    private Splash_Registro activity;

    InfoPopup2ClickListener(Splash_Registro activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
      // showInfoPopup is static, so the stored activity is only used to resolve the two strings.
      Splash_Registro.showInfoPopup(this.activity.getString(R.string.popinfo2_titulo), this.activity.getString(R.string.popinfo2_contenido));
    }
  }
