/*
 * Background task that requests one page of a provider's products and hands the result to the
 * products screen. The request can be limited to a category and to brand products. It posts the
 * JSON request as the datos form field, stores a parsed reply in productos.providerJson and
 * signals productos.handler: 1 for OK, 2 for any other reply or bad JSON, and 3 when there is no
 * connection.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class ProductosPageRunnable implements Runnable {
    private Home_Proveedores_Zona_Productos productos;
    private int pageNumber;

    ProductosPageRunnable(Home_Proveedores_Zona_Productos productos, int pageNumber) {
        this.productos = productos;
        this.pageNumber = pageNumber;
    }

    @Override
    public final void run() {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("usuario", Home.userLogin);
            requestData.put("proveid", String.valueOf(productos.providerId));
            requestData.put("cateid", String.valueOf(productos.categoryId));
            // The provider id, category id and page number are all sent as strings.
            requestData.put("pagina", String.valueOf(pageNumber));
            requestData.put("codigoAppParalela", Home.accessRights.resid);
            requestData.put("so", "ANDROID");
            // esmarca is added only when isBrand is true and is left out otherwise.
            if (productos.isBrand) {
                requestData.put("esmarca", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<BasicNameValuePair> parameterList = new ArrayList<>();
        parameterList.add(new BasicNameValuePair("datos", requestData.toString()));
        DebugLog.log("envio", requestData.toString());
        HttpPoster httpPoster = new HttpPoster();
        String response = httpPoster.postForm("https://www.backend.example/app/dameprods550.php", parameterList);
        DebugLog.log("recibidonline", response);
        if (response.equals("-NOCONEXION-")) {
            productos.handler.sendEmptyMessage(3);
        } else {
            try {
                // providerJson is assigned before any message is sent, because the handler reads
                // this field when it receives message 1.
                productos.providerJson = new JSONObject(response);
                if (productos.providerJson.getString("respuesta").equals("OK")) {
                    productos.handler.sendEmptyMessage(1);
                } else {
                    productos.handler.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                productos.handler.sendEmptyMessage(2);
            }
        }
    }

}
