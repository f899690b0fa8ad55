/*
 * Background task that asks the catalog service for a provider's products and catalog data and
 * stores the parsed reply in catalogActivity.providerJson. It reports back through the activity's
 * messageHandler: 0 when there is no connection, 1 when a JSON reply with respuesta arrived, and 2
 * when the reply could not be parsed.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class CatalogFetchRunnable implements Runnable {
	
	private Home_Proveedores_Zona_ProductosYCatalogo catalogActivity;
	
	CatalogFetchRunnable(Home_Proveedores_Zona_ProductosYCatalogo catalogActivity) {
		super();
		this.catalogActivity = catalogActivity;
	}

	@Override
	public final void run() {
		// The request is one JSON object sent as the form field datos. A JSONException here is
		// only logged, so a partly built object is still sent.
		JSONObject requestData = new JSONObject();
		try {
			requestData.put("usuario", Home.userLogin);
			requestData.put("proveid", String.valueOf(this.catalogActivity.providerId));
			requestData.put("cateid", String.valueOf(this.catalogActivity.categoryId));
			requestData.put("pagina", "1");
			requestData.put("catalogos", "1");
			requestData.put("codigoAppParalela", Home.accessRights.resid);
			requestData.put("so", "ANDROID");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("datos",requestData.toString()));
        DebugLog.log("envio",requestData.toString());
        // postForm blocks until the reply arrives and returns the sentinel -NOCONEXION- when the
        // connection fails. Android does not allow network calls on the main thread, so this must
        // run on a worker thread.
        String result = new HttpClientHelper().postForm("https://www.catalog-service.example/app/dameprods550.php", params);
        DebugLog.log("recibidonline",result);
        if(result.equals("-NOCONEXION-")){
            this.catalogActivity.messageHandler.sendEmptyMessage(0);
        }
        else{
        	try {
        		this.catalogActivity.providerJson = new JSONObject(result);
				// Both branches send 1, so any reply that parses and has a respuesta field lets
				// the handler build the screen from providerJson.
				if(this.catalogActivity.providerJson.getString("respuesta").equals("OK")){
		            this.catalogActivity.messageHandler.sendEmptyMessage(1);
				}
				else {
		            this.catalogActivity.messageHandler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
            	this.catalogActivity.messageHandler.sendEmptyMessage(2);
			}
        }
	}
}
