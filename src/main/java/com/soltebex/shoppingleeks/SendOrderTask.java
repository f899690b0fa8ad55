/*
 * Builds a provider order on a worker thread, posts it, and reports the outcome as a message code
 * to the owner's resultHandler. It reads the provider's pending items from the local listacompra
 * table, fills the shared SendOptionsDialog.ordersJson, and keeps the summary text in
 * pendingPayload for later sharing. The raw reply goes into the owner's pendingText and the parsed
 * one into SendOptionsDialog.replyJson. OrderResultHandler and ResendOrderTask read both
 * afterwards, so this task must run before them.
 */
package com.soltebex.shoppingleeks;

import android.content.pm.PackageInfo;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SendOrderTask implements Runnable {
	private SendConfirmListener sendListener;

	SendOrderTask(SendConfirmListener listener) {
		sendListener = listener;
	}

	@Override
	public final void run() {
		Boolean entregado = true;
		// The returned array decides further down whether anything is sent at all.
		JSONArray pedidoRecibido = ShoppingListManager.buildOrderJson(sendListener.providerUuid, entregado);
		SendOptionsDialog.pendingPayload = ShoppingListManager.buildProviderSummary(sendListener.providerUuid);
		// coger el importe total de lo que se va a pedir
		float precioTotal = 0;
		// Sums price times quantity over this provider's rows with a positive quantity and estado
		// '0'. For example, 2 items at 1.50 plus 1 at 3.00 give 6.0.
		Cursor data = Home.database.rawQuery("SELECT SUM(precio*cantidad) suma FROM listacompra WHERE cantidad>0 and proveedoruuid LIKE ? and estado='0'", new String[] { String.valueOf(sendListener.providerUuid) });
		data.moveToFirst();
		precioTotal = data.getFloat(data.getColumnIndex("suma"));
		data.close();
		// If the version lookup fails, pInfo stays null and appversion is left out of the JSON.
		PackageInfo pInfo = null;
		try {
			pInfo = sendListener.owner.context.getPackageManager().getPackageInfo(sendListener.owner.context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new object replaces the previous order, so a later ResendOrderTask posts the order
		// built here.
		SendOptionsDialog.ordersJson = new JSONObject();
		try {
			// Commercial users send for the client chosen in RestaurantSelectListener and put
			// their own login in usucomercial. Other users send as themselves with an empty
			// usucomercial.
			if (Home.isCommercial) {
				SendOptionsDialog.ordersJson.put("usuario", Home.pendingUser);
				SendOptionsDialog.ordersJson.put("usucomercial", Home.userLogin);
			} else {
				SendOptionsDialog.ordersJson.put("usuario", Home.userLogin);
				SendOptionsDialog.ordersJson.put("usucomercial", "");
			}
			SendOptionsDialog.ordersJson.put("destinatario", sendListener.providerEmail);
			SendOptionsDialog.ordersJson.put("provenombre", sendListener.providerName);
			SendOptionsDialog.ordersJson.put("so", "ANDROID");
			if (pInfo != null) {
				SendOptionsDialog.ordersJson.put("appversion", pInfo.versionName);
			}
			SendOptionsDialog.ordersJson.put("proveid", sendListener.providerOnlineId);
			// Sent as a string; for example, 6.0f becomes "6.0".
			SendOptionsDialog.ordersJson.put("totalpedido", String.valueOf(precioTotal));
			SendOptionsDialog.ordersJson.put("moneda", Home.currencySymbol);
			SendOptionsDialog.ordersJson.put("comentarios", sendListener.commentInput.getText().toString());
			SendOptionsDialog.ordersJson.put("listaprods", pedidoRecibido);
			// Mode 4 sets asunto, nopedidominimo and pedirprecios; mode 2 sets porwhatsapp; modes
			// 5 and 3 set marcarpedido; other modes add nothing.
			if (sendListener.mode == 4) {
				SendOptionsDialog.ordersJson.put("asunto", "Petición de precios");
				SendOptionsDialog.ordersJson.put("nopedidominimo", "1");
				SendOptionsDialog.ordersJson.put("pedirprecios", "1");
			} else if (sendListener.mode == 2) {
				SendOptionsDialog.ordersJson.put("porwhatsapp", "1");
			} else if (sendListener.mode == 5 || sendListener.mode == 3) {
				SendOptionsDialog.ordersJson.put("marcarpedido", "1");
			}
		} catch (JSONException e) {
			// A JSON error leaves ordersJson partly filled, and the send still goes ahead with it.
			e.printStackTrace();
		}
        DebugLog.log("envíoMAIL", SendOptionsDialog.ordersJson.toString());
		// An empty item list posts code 4 without contacting the server.
		if (pedidoRecibido.length() == 0) {
			// como aparentemente está vacío el pedido, no pedir nada
			sendListener.owner.resultHandler.sendEmptyMessage(4);
		} else {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("datos", SendOptionsDialog.ordersJson.toString()));
			HttpClientHelper httpClient = new HttpClientHelper();
			// Mode 4 posts to the price-request endpoint, and every other mode to the order
			// endpoint.
			if (sendListener.mode == 4) {
				sendListener.owner.pendingText = httpClient.postForm("https://www.provider-orders.example/app/precios501.php", nameValuePairs);
			} else {
				sendListener.owner.pendingText = httpClient.postForm("https://www.provider-orders.example/app/email550.php", nameValuePairs);
			}
			DebugLog.log("recibido", sendListener.owner.pendingText);
			// A -NOCONEXION- reply is treated as failure (code 1) without parsing.
			if (!sendListener.owner.pendingText.equals("-NOCONEXION-")) {
				try {
					SendOptionsDialog.replyJson = new JSONObject(sendListener.owner.pendingText);
					// Mode-specific success is checked first: 4 gives 3, 5 gives 5, 3 gives 7, and
					// 2 gives 6. Any other mode's ENVIADO gives 0, NOPEDIDOMINIMO gives 2 in any
					// mode, and everything else gives 1. For example, mode 1 with ENVIADO posts 0.
					if (sendListener.mode == 4 && SendOptionsDialog.replyJson.getString("respuesta").equals("ENVIADO")) {
						sendListener.owner.resultHandler.sendEmptyMessage(3);
					} else if (sendListener.mode == 5 && SendOptionsDialog.replyJson.getString("respuesta").equals("ENVIADO")) {
						sendListener.owner.resultHandler.sendEmptyMessage(5);
					} else if (sendListener.mode == 3 && SendOptionsDialog.replyJson.getString("respuesta").equals("ENVIADO")) {
						sendListener.owner.resultHandler.sendEmptyMessage(7);
					} else if (sendListener.mode == 2 && SendOptionsDialog.replyJson.getString("respuesta").equals("ENVIADO")) {
						sendListener.owner.resultHandler.sendEmptyMessage(6);
					} else if (SendOptionsDialog.replyJson.getString("respuesta").equals("ENVIADO")) {
						sendListener.owner.resultHandler.sendEmptyMessage(0);
					} else if (SendOptionsDialog.replyJson.getString("respuesta").equals("NOPEDIDOMINIMO")) {
						sendListener.owner.resultHandler.sendEmptyMessage(2);
					} else {
						sendListener.owner.resultHandler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					// A reply that is not JSON, or that has no respuesta, is reported as failure
					// code 1.
					e.printStackTrace();
					sendListener.owner.resultHandler.sendEmptyMessage(1);
				}
			} else {
				sendListener.owner.resultHandler.sendEmptyMessage(1);
			}
		}
	}
}
