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
	private SendConfirmListener params;

	SendOrderTask(SendConfirmListener listener) {
		params = listener;
	}

	@Override
	public final void run() {
		Boolean entregado = true;
		JSONArray pedidoRecibido = ShoppingListManager.buildOrderJson(params.providerUuid, entregado);
		SendOptionsDialog.pendingPayload = ShoppingListManager.buildProviderSummary(params.providerUuid);
		// coger el importe total de lo que se va a pedir
		float precioTotal = 0;
		Cursor data = Home.database.rawQuery("SELECT SUM(precio*cantidad) suma FROM listacompra WHERE cantidad>0 and proveedoruuid LIKE ? and estado='0'", new String[] { String.valueOf(params.providerUuid) });
		data.moveToFirst();
		precioTotal = data.getFloat(data.getColumnIndex("suma"));
		data.close();
		PackageInfo pInfo = null;
		try {
			pInfo = params.owner.context.getPackageManager().getPackageInfo(params.owner.context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SendOptionsDialog.ordersJson = new JSONObject();
		try {
			if (Home.isCommercial) {
				SendOptionsDialog.ordersJson.put("usuario", Home.pendingUser);
				SendOptionsDialog.ordersJson.put("usucomercial", Home.userLogin);
			} else {
				SendOptionsDialog.ordersJson.put("usuario", Home.userLogin);
				SendOptionsDialog.ordersJson.put("usucomercial", "");
			}
			SendOptionsDialog.ordersJson.put("destinatario", params.providerEmail);
			SendOptionsDialog.ordersJson.put("provenombre", params.providerName);
			SendOptionsDialog.ordersJson.put("so", "ANDROID");
			if (pInfo != null) {
				SendOptionsDialog.ordersJson.put("appversion", pInfo.versionName);
			}
			SendOptionsDialog.ordersJson.put("proveid", params.providerOnlineId);
			SendOptionsDialog.ordersJson.put("totalpedido", String.valueOf(precioTotal));
			SendOptionsDialog.ordersJson.put("moneda", Home.currencySymbol);
			SendOptionsDialog.ordersJson.put("comentarios", params.commentInput.getText().toString());
			SendOptionsDialog.ordersJson.put("listaprods", pedidoRecibido);
			if (params.mode == 4) {
				SendOptionsDialog.ordersJson.put("asunto", "Petición de precios");
				SendOptionsDialog.ordersJson.put("nopedidominimo", "1");
				SendOptionsDialog.ordersJson.put("pedirprecios", "1");
			} else if (params.mode == 2) {
				SendOptionsDialog.ordersJson.put("porwhatsapp", "1");
			} else if (params.mode == 5 || params.mode == 3) {
				SendOptionsDialog.ordersJson.put("marcarpedido", "1");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        DebugLog.log("envíoMAIL", SendOptionsDialog.ordersJson.toString());
		if (pedidoRecibido.length() == 0) {
			// como aparentemente está vacío el pedido, no pedir nada
			params.owner.resultHandler.sendEmptyMessage(4);
		} else {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("datos", SendOptionsDialog.ordersJson.toString()));
			HttpClientHelper httpClient = new HttpClientHelper();
			if (params.mode == 4) {
				params.owner.pendingText = httpClient.postForm("https://www.provider-orders.example/app/precios501.php", nameValuePairs);
			} else {
				params.owner.pendingText = httpClient.postForm("https://www.provider-orders.example/app/email550.php", nameValuePairs);
			}
			DebugLog.log("recibido", params.owner.pendingText);
			if (!params.owner.pendingText.equals("-NOCONEXION-")) {
				try {
					SendOptionsDialog.restaurantsJson = new JSONObject(params.owner.pendingText);
					if (params.mode == 4 && SendOptionsDialog.restaurantsJson.getString("respuesta").equals("ENVIADO")) {
						params.owner.resultHandler.sendEmptyMessage(3);
					} else if (params.mode == 5 && SendOptionsDialog.restaurantsJson.getString("respuesta").equals("ENVIADO")) {
						params.owner.resultHandler.sendEmptyMessage(5);
					} else if (params.mode == 3 && SendOptionsDialog.restaurantsJson.getString("respuesta").equals("ENVIADO")) {
						params.owner.resultHandler.sendEmptyMessage(7);
					} else if (params.mode == 2 && SendOptionsDialog.restaurantsJson.getString("respuesta").equals("ENVIADO")) {
						params.owner.resultHandler.sendEmptyMessage(6);
					} else if (SendOptionsDialog.restaurantsJson.getString("respuesta").equals("ENVIADO")) {
						params.owner.resultHandler.sendEmptyMessage(0);
					} else if (SendOptionsDialog.restaurantsJson.getString("respuesta").equals("NOPEDIDOMINIMO")) {
						params.owner.resultHandler.sendEmptyMessage(2);
					} else {
						params.owner.resultHandler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					params.owner.resultHandler.sendEmptyMessage(1);
				}
			} else {
				params.owner.resultHandler.sendEmptyMessage(1);
			}
		}
	}
}
