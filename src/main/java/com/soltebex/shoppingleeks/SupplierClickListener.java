/*
 * Opens the supplier's product screen when a heading's logo is tapped. The supplier is looked up
 * in proveedores by name with LIKE, so % and _ in the name act as wildcards. With any match, the
 * first uuid is passed as proveedoruuid; with none, a short toast is shown.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

final class SupplierClickListener implements View.OnClickListener {
	private ListRow listRow;
	private ListRowAdapter adapter;
	
	SupplierClickListener(final ListRowAdapter adapter, final ListRow item) {
		this.adapter = adapter;
		listRow = item;
	}

	@Override
	public final void onClick(final View v) {

		final Cursor proveedor = Home.database.rawQuery(
				"SELECT uuid FROM proveedores where nombre like ?",
				new String[]{listRow.supplierName});

		if (proveedor.getCount() > 0) {
			
			proveedor.moveToFirst();
			
			final Intent intent = new Intent(adapter.context,
					Home_Proveedores_MisProductos.class);
			intent.putExtra("proveedoruuid", proveedor.getString(0));
			adapter.context.startActivity(intent);

		} else {
			
			Toast proveedorNoExiste = Toast
					.makeText(
							adapter.context,
							adapter.context.getString(R.string.proveedor_no_existe),
							Toast.LENGTH_SHORT);
			proveedorNoExiste.show();
		}
		proveedor.close();
	}

}
