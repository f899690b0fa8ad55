/*
 * Click handler for a cancel control that closes the Proveedor_EditarInsertar activity and does
 * nothing else.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProveedorCancelClickListener implements View.OnClickListener
  {
    private Proveedor_EditarInsertar activity;

    ProveedorCancelClickListener(Proveedor_EditarInsertar activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
      this.activity.finish();
    }
  }
