package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

final class SaveProveedorClickListener implements View.OnClickListener
  {
    private Proveedor_EditarInsertar activity;

    SaveProveedorClickListener(Proveedor_EditarInsertar activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
      try
      {
        // An empty name stops the save with a message. The other fields may be empty and are
        // stored as empty strings.
        if (this.activity.nameInput.getText().toString().equals(""))
        {
          Toast.makeText(this.activity.context, this.activity.context.getString(R.string.el_nombre_del_proveedor_no_puede_estar_vac_o), Toast.LENGTH_SHORT).show();
        }
        else
        {	  
          ContentValues cv = new ContentValues();
          // This token string becomes the row's uuid, and the same value goes to SyncManager and,
          // if used, to the product editor.
          String uuid = new TimestampToken().toString();

          cv.put("uuid", uuid);
          cv.put("nombre", this.activity.nameInput.getText().toString());
          cv.put("contacto", this.activity.contactInput.getText().toString());
          cv.put("telefono", this.activity.phoneInput.getText().toString());
          cv.put("email", this.activity.emailInput.getText().toString());

          Home.database.insert("proveedores", null, cv);
          cv.clear();
          //NOTIFICAR AL SINCROTOTAL EL CAMBIO
          SyncManager.recordChange("INSERT", "proveedores", uuid);
 
          // When the form was opened from the product editor, the new supplier is handed to that
          // product. Otherwise the supplier list is flagged to reload.
          if (this.activity.fromProductScreen)
            Producto_EditarInsertar.supplierId = uuid;
          else
            Home_Proveedores.needsReload = true;

          Toast.makeText(this.activity.context, this.activity.context.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_SHORT).show();
          this.activity.finish();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
