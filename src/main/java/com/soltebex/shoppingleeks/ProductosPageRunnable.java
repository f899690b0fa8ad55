package com.soltebex.shoppingleeks;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class ProductosPageRunnable implements Runnable {
    private Home_Proveedores_Zona_Productos productos;
    private int pageNumber;

    ProductosPageRunnable(Home_Proveedores_Zona_Productos productosZonaProductos, int n) {
        this.productos = productosZonaProductos;
        this.pageNumber = n;
    }

    @Override
    public final void run() {
        JSONObject object = new JSONObject();
        try {
            object.put("usuario", Home.userLogin);
            object.put("proveid", String.valueOf(productos.providerId));
            object.put("cateid", String.valueOf(productos.categoryId));
            object.put("pagina", String.valueOf(pageNumber));
            object.put("codigoAppParalela", Home.accessRights.resid);
            object.put("so", "ANDROID");
            if (productos.isBrand) {
                object.put("esmarca", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<BasicNameValuePair> parameterList = new ArrayList<>();
        parameterList.add(new BasicNameValuePair("datos", object.toString()));
        DebugLog.log("envio", object.toString());
        HttpPoster httpPoster = new HttpPoster();
        String response = httpPoster.postForm("https://www.backend.example/app/dameprods550.php", parameterList);
        DebugLog.log("recibidonline", response);
        if (response.equals("-NOCONEXION-")) {
            productos.handler.sendEmptyMessage(3);
        } else {
            try {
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
