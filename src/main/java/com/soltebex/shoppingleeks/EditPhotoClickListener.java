/*
 * Passes every tap to the static Producto_EditarInsertar.launchCamera, along with the activity
 * stored at construction.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

/**
 * Tap on the photo of a product being edited. It opens the camera for a new photo.
 */
final class EditPhotoClickListener
  implements View.OnClickListener
{
  /**
   * The edit screen that launchCamera works on, set once.
   */
  private Producto_EditarInsertar activity;

  EditPhotoClickListener(Producto_EditarInsertar activityEI)
  {
    this.activity = activityEI;
  }

  @Override
  public final void onClick(View view)
  {
	  Producto_EditarInsertar.launchCamera(activity);
  }
}
