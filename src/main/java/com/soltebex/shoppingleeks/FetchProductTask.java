/*
 * Runs on a worker thread to fetch one product by numeric id from a remote catalog and build a
 * Product from it. run builds a JSON request and posts it as the form field "datos" through
 * HttpClientHelper, then parses the first entry of the "prods" array. The product is appended to
 * the caller's results list and handler receives an empty message 0. A non-OK "respuesta" or a
 * JSON parse error ends the run without a message.
 */
package com.soltebex.shoppingleeks;

import android.database.Cursor;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class FetchProductTask implements Runnable {
	private int productId;
	private ArrayList results;
	private Handler handler;

	FetchProductTask(MenuPopup menuPopup, int productId, ArrayList results,
				final Handler handler) {
		this.productId = productId;
		this.results = results;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		// SE BUSCA CON ID
		JSONObject jsonSend = new JSONObject();
		JSONObject jsonResult;
		// A JSONException while building is only printed, and the request is still sent with
		// whichever keys were put.
		try {
			jsonSend.put("usuario", Home.userLogin);
			jsonSend.put("proveid", "0");
			jsonSend.put("prodid", String.valueOf(productId));
			jsonSend.put("codigoAppParalela", Home.accessRights.resid);
			jsonSend.put("so", "ANDROID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("datos", jsonSend.toString()));
		DebugLog.debug("envio", jsonSend.toString());
		HttpClientHelper myClient = new HttpClientHelper();
		String result = myClient.postForm("https://www.catalog-server.example/app/dameprods550.php", postData);
		DebugLog.debug("recibidonline", result);
		// result is compared with equals, so postForm must not return null here.
		if (!result.equals("-NOCONEXION-")) {
			try {
				jsonResult = new JSONObject(result);
				if (!jsonResult.getString("respuesta").equals("OK")) {
					// FIXME - INDICAR ALGO SI SE PRODUCE UN ERROR AL CONECTAR
				} else {
					// Looks up the local provider uuid stored for online provider id "0"; its
					// first column becomes localProviderId.
					Cursor myPendingProviders = Home.database.rawQuery("SELECT uuidprovlocal FROM  provsonlineimportados WHERE idprovonline=?", new String[]{"0"});
					myPendingProviders.moveToFirst();
					// Only the first product in "prods" is used; an empty array throws
					// JSONException, which is caught below.
					JSONObject jsonObject = jsonResult.getJSONArray("prods").getJSONObject(0);
					Product myProduct = new Product();
					myProduct.name = jsonObject.getString("nombre1");
					myProduct.secondName = jsonObject.getString("nombre2");
					// A non-empty formato is appended after a space, e.g. "Bottle" and "1L" give
					// "Bottle 1L".
					if (!jsonObject.getString("formato").equals("")) {
						myProduct.secondName += " " + jsonObject.getString("formato");
					}
					// precio arrives as a string and is parsed to Float.
					myProduct.price = Float.valueOf(jsonObject.getString("precio"));
					myProduct.status = 0;
					myProduct.localProviderId = myPendingProviders.getString(0);
					myPendingProviders.close();
					myProduct.providerName = jsonObject.getString("pv_nombre");
					myProduct.providerEmail = jsonObject.getString("pv_email");
					myProduct.categoryName = jsonObject.getString("c_nombre");
					myProduct.unitName = jsonObject.getString("u_nombre");
					myProduct.isOnline = true;
					myProduct.hasPhoto = jsonObject.getBoolean("tienefoto");
					myProduct.onPromotion = jsonObject.getBoolean("espromocion");
					myProduct.hasSheet = jsonObject.getBoolean("tieneficha");
					myProduct.onlineId = jsonObject.getLong("id");
					myProduct.ownerId = 0;
					// optDouble falls back to 0 when "udsxbulto" is absent or not numeric, whereas
					// the getX calls throw.
					myProduct.unitsPerPack = (float) jsonObject.optDouble("udsxbulto", 0);
					myProduct.packCategory = jsonObject.getString("catbulto");
					myProduct.saleType = jsonObject.getInt("tipoventa");
					myProduct.fromServer = true;
					myProduct.edited = false;
					myProduct.displayMode = 1;
					// Only the integer 1 sets toConsult; any other value leaves it false.
					myProduct.toConsult = jsonObject.getInt("aconsultar") == 1;
					myProduct.icons = jsonObject.getString("iconos");
					results.add(myProduct);
					// Sent after results.add, so the list already holds the product when the
					// message is handled.
					handler.sendEmptyMessage(0); 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
