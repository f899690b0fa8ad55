/*
 * Saves the four edited supplier fields to the proveedores row with this uuid, records an UPDATE
 * for sync, flags the supplier list and Home for reload, and closes the editor.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

final class GuardarClickListener implements View.OnClickListener 
{
	private Proveedor_EditarInsertar activity;
	private String uuid;
	
	GuardarClickListener(Proveedor_EditarInsertar activity, String uuid)
	{
		this.activity = activity;
		this.uuid = uuid;
	}
	
	@Override
	public void onClick(View v) {
		// Values are stored as typed, empty strings included; nothing is validated.
		final ContentValues valores = new ContentValues();
		valores.put("nombre", this.activity.nameInput.getText().toString());
		valores.put("contacto", this.activity.contactInput.getText().toString());
		valores.put("telefono", this.activity.phoneInput.getText().toString());
		valores.put("email", this.activity.emailInput.getText().toString());
		Home.database.update("proveedores", valores, "uuid=?", new String[] { uuid });
		valores.clear();
		SyncManager.recordChange("UPDATE", "proveedores", uuid);
		Toast.makeText(this.activity.context, activity.context.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_SHORT).show();
		// These flags are how the supplier list and Home learn that supplier data changed.
		Home_Proveedores.needsReload = true;
		Home.needsReload = true;
		this.activity.finish();
	}
	
	
}
