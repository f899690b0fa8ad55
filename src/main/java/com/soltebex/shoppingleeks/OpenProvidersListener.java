/*
 * Chooses which provider screen the home screen opens, based on the access-right flags and on
 * which online providers are recorded as imported in the local database.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

final class OpenProvidersListener implements View.OnClickListener{
	OpenProvidersListener(Home home){
		this.home = home;
	}
	private Home home;
	public void onClick(View v) {
		Intent i;
			Home.vibrator.vibrate(30);
		// With either access flag set, the full provider list opens and no database query runs.
		if (Home.accessRights.enabled || Home.accessRights.sendAll){
			i = new Intent(Home.context, Home_Proveedores.class);
		} else { // abrir el proveedor importado si lo hay, si no pedir código
			// An imported provider with online id 0 takes priority. Otherwise the first other
			// imported provider opens, and if none is recorded the unlock screen opens.
			Cursor cursor = Home.database.rawQuery("SELECT uuidprovlocal from provsonlineimportados WHERE idprovonline=?", new String[]{"0"});
			if (cursor.getCount()!=0){
				cursor.moveToFirst();
				String resid = cursor.getString(0);
				i = new Intent(Home.context, Home_Proveedores_Proveedor.class);
				i.putExtra("proveedoruuid", resid);
				i.putExtra("irA", 0);
			}
			else
			{
				cursor = Home.database.rawQuery("SELECT uuidprovlocal from provsonlineimportados WHERE idprovonline!=0", null);
				if (cursor.getCount()==0){
					i = new Intent(Home.context, Proveedor_Desbloquear.class);
				} else {
					cursor.moveToFirst();
					// cargar el primer proveedor importado
					String resid = cursor.getString(0);
					i = new Intent(Home.context, Home_Proveedores_Proveedor.class);
					i.putExtra("proveedoruuid", resid);
					i.putExtra("irA", 0);
				}
			}
			// The empty product id is added to whichever intent was chosen, but only in this
			// restricted branch.
			i.putExtra("productoid", "");
			cursor.close();
		}
			home.startActivity(i);
	}
}
