/*
 * Runs when an update finishes: closes the progress dialog, tells the user it succeeded, stores
 * "ok" under the "actualizacion60" preference and reloads Home's item list.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

final class ActualizarCallback implements Handler.Callback {
	
	private ShoppingDatabaseHelper host;
	private ProgressDialog dialog;
	
	ActualizarCallback(ShoppingDatabaseHelper host, ProgressDialog dialog)
	{
		this.host = host;
		this.dialog = dialog;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		dialog.dismiss();
		new AlertDialog.Builder(host.context).setMessage("Actualizado correctamente").setPositiveButton(host.context.getString(R.string.OK), null).show();
		// Uses the private preferences file named by Home.prefsFileName. apply writes to disk
		// asynchronously, so the flag may reach storage after loadItems has started.
		SharedPreferences prefs = host.context.getSharedPreferences(Home.prefsFileName, Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("actualizacion60", "ok");
		prefsEditor.apply();
		Home.listUpdater.loadItems();
		// Returning false lets the Handler's own handleMessage run after this callback as well.
		return false;
	}

}
