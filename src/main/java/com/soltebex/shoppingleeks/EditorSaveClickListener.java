package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * Save button of the product editor. It runs the activity's save step.
 */
final class EditorSaveClickListener
  implements View.OnClickListener
{
  private Producto_EditarInsertar activity;

  EditorSaveClickListener(Producto_EditarInsertar activityEI)
  {
    this.activity = activityEI;
  }

  @Override
  public final void onClick(View paramView)
  {
	  Producto_EditarInsertar.launchCamera(activity);
  }
}
