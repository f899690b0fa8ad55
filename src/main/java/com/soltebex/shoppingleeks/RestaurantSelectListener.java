/*
 * Handles a pick from the client list. It looks up the picked name in the clients JSON saved in
 * shared preferences, stores that client's usuario as Home.pendingUser, and reopens the send
 * options for the same supplier and mode.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RestaurantSelectListener implements DialogInterface.OnClickListener {
	private SendOptionsDialog owner;
	/**
	 * The labels shown in the list; which indexes into this array, so its order must match the
	 * list.
	 */
	private CharSequence[] items;
	private String supplierUuid;
	private int mode;

	RestaurantSelectListener(SendOptionsDialog dialog, CharSequence[] items,
							 String supplierUuid, int mode) {
		this.owner = dialog;
		this.items = items;
		this.supplierUuid = supplierUuid;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// guardar el usuario elegido
		SharedPreferences sitio = owner.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
		String jsonText = sitio.getString("listaclientes", "");
		// An empty or missing listaclientes entry leaves nothing to search, so the click does
		// nothing.
		if (!jsonText.equals("")) {
            try {
				JSONObject recibido;
				recibido = new JSONObject(jsonText);
				JSONArray restaurantes = recibido.getJSONArray("restaurantes");
				for (int found = 0; found < restaurantes.length(); found++) {
					recibido = restaurantes.getJSONObject(found);
					// Matches by nombreres and stops at the first hit; if no entry matches,
					// pendingUser keeps its old value and no options appear.
					if (recibido.getString("nombreres").equals(items[which])) {
						DebugLog.log("cliente", recibido.getString("usuario"));
						Home.pendingUser = recibido.getString("usuario");
						// pendingUser is set before the options open because, for commercial
						// users, SendOrderTask sends it as usuario.
						owner.showSendOptions(supplierUuid, mode);
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	}
}
