package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.widget.Toast;

final class BorrarConfirmListener implements DialogInterface.OnClickListener 
{
	private BorrarClickListener parent;
	
	BorrarConfirmListener(BorrarClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		switch (which) 
		{
		case DialogInterface.BUTTON_POSITIVE:
			// The supplier's products are deleted first, matched by proveedor uuid. Only the
			// supplier delete is recorded for sync.
			Home.database.delete("productos", "proveedoruuid=?", new String[] { parent.uuid });
			Home.database.delete("proveedores", "uuid=?", new String[] { parent.uuid });
			SyncManager.recordChange("DELETE", "proveedores", parent.uuid);
			Toast.makeText(parent.activity.context, parent.activity.context.getString(R.string.proveedor_eliminado),Toast.LENGTH_SHORT).show();
			parent.activity.finish();
			// Also closes the supplier list and product screens behind this one (the list may never
			// have been opened, as CerrarClickListener allows for).
			try { Home_Proveedores.closeActivity(); } catch (Exception e) {}
			Home_Proveedores_MisProductos.closeScreen();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}	
	}
	
	
}
