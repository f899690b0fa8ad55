/*
 * Opens the unit editor from the product editor. It passes an empty "unidaduuid" and sets
 * "devolveraprod" to true, and starts the editor from the product editor activity.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;

final class OpenUnitEditorClickListener
  implements View.OnClickListener
{
  private Producto_EditarInsertar activity;

  OpenUnitEditorClickListener(Producto_EditarInsertar activityEI)
  {
    this.activity = activityEI;
  }

  @Override
  public final void onClick(View v)
  {
	Intent newActivity = new Intent(activity.context, Unidad_EditarInsertar.class);
	newActivity.putExtra("unidaduuid", "");
	newActivity.putExtra("devolveraprod", true);
	activity.startActivity(newActivity);
  }
}
