package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

//
// pierde foco el campo cantidad y lo actualiza
//
final class QuantityFocusListener implements View.OnFocusChangeListener {
	private ListRow listRow;

	/**
	 * adapter is not used.
	 */
	QuantityFocusListener(final ListRowAdapter adapter, final ListRow item) {
		listRow = item;
	}

	@Override
	public final void onFocusChange(final View v, boolean hasFocus) {
		// Saves only when focus leaves the field. Empty text, and text Float.valueOf cannot parse
		// (a lone "." or "-"), is ignored, and there is no 9999 cap here.
		if (!hasFocus) {

			String quantityString = ((EditText) v).getText().toString();

			if(!quantityString.equals("")) {
				Float quantity;
				try {
					quantity = Float.valueOf(quantityString);
				} catch (NumberFormatException e) {
					return;
				}

				// An unchanged value skips the write and the sync entry, so focus passing through
				// the field changes nothing.
				if (!quantity.equals(listRow.quantity)) {
					Home.searchInput = null;

					DebugLog.log("pierdofoco", listRow.uuid + ": " + quantity + "/" + listRow.quantity);

					Home.playBipSound();

					listRow.quantity = quantity;

					String uuid = listRow.uuid;
					float cantidad = quantity;

					Cursor cursor = Home.database.rawQuery(
							"SELECT * from listacompra where uuid=?",
							new String[]{String.valueOf(uuid)});
					cursor.moveToFirst();

					// una cantidad positiva se guarda; cero o menos borra la linea
					if (cantidad > 0f) {
						ContentValues values = new ContentValues();
						values.put("cantidad", Float.valueOf(cantidad));
						Home.database.update("listacompra", values, " uuid = ?",
								new String[]{String.valueOf(uuid)});
						values.clear();
						SyncManager.recordChange("UPDATE", "listacompra", uuid);
					} else {
						try {
							Home.database.delete("listacompra", " uuid = ?",
									new String[]{String.valueOf(uuid)});
						} catch (Exception e) {
							e.printStackTrace();
						}
						SyncManager.recordChange("DELETE", "listacompra", uuid);
					}
					cursor.close();
				}
			}
		}
	}
}
