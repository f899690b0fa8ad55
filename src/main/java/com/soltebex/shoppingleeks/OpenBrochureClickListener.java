/*
 * Opens Home_Proveedores_Proveedor for online supplier 0. It looks up that supplier's local uuid
 * in provsonlineimportados, and with no such row falls back to an imported supplier with any other
 * id.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

final class OpenBrochureClickListener implements View.OnClickListener {
	OpenBrochureClickListener(Home home){
		this.home = home;
	}
	private Home home;
	public void onClick(View view) {
		Intent i;
		Home.vibrator.vibrate(30);
		i = new Intent(Home.context, Home_Proveedores_Proveedor.class);
		i.putExtra("proveedorid", 0);
		Cursor cursor = Home.database.rawQuery("SELECT uuidprovlocal from provsonlineimportados WHERE idprovonline=?", new String[]{"0"});
		if (cursor.getCount()==0){
			cursor.close();
			// With several matching rows, nothing orders the result, so the first row is not a
			// fixed choice.
			cursor = Home.database.rawQuery("SELECT uuidprovlocal from provsonlineimportados WHERE idprovonline!=0", null);
		}
		// With no rows at all, proveedoruuid is simply left out of the intent.
		if (cursor.getCount()>0){
			cursor.moveToFirst();
			String supplierUuid = cursor.getString(0);
			i.putExtra("proveedoruuid", supplierUuid);
		}
		cursor.close();
		// nombreprove is taken from Home.accessRights.user, not from the supplier row.
		i.putExtra("nombreprove", Home.accessRights.user);
		i.putExtra("tienefoto", true);
		i.putExtra("estado", 0);
		i.putExtra("irA", 1);
		home.startActivity(i);
	}
}
