package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ContactPickerClickListener implements View.OnClickListener
  {
    private Proveedor_EditarInsertar activity;

    ContactPickerClickListener(Proveedor_EditarInsertar param)
    {
      this.activity = param;
    }

    @Override
    public final void onClick(View v)
    {
      Intent myIntent = new Intent("android.intent.action.GET_CONTENT", Uri.parse("content://contacts"));
      myIntent.setType("vnd.android.cursor.item/phone_v2");
      this.activity.startActivityForResult(myIntent, 1);
    }
  }
