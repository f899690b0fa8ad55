/*
 * Closes the product editor activity when its cancel control is tapped, with nothing saved or
 * returned.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class EditorCancelClickListener
  implements View.OnClickListener
{
  private Producto_EditarInsertar activity;

  EditorCancelClickListener(Producto_EditarInsertar activityEI)
  {
    this.activity = activityEI;
  }

  @Override
  public final void onClick(View view)
  {
	activity.finish();
  }
}
