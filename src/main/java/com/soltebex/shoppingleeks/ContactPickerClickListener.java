/*
 * Opens the system picker for one contact phone entry when clicked. The choice comes back to the
 * owning Proveedor_EditarInsertar through its activity-result callback with request code 1.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ContactPickerClickListener implements View.OnClickListener
  {
    private Proveedor_EditarInsertar activity;

    ContactPickerClickListener(Proveedor_EditarInsertar activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT, Uri.parse("content://contacts"));
      intent.setType("vnd.android.cursor.item/phone_v2");
      this.activity.startActivityForResult(intent, 1);
    }
  }
