/*
 * Runnable that asks the backend for the counts shown on the provider screen, writes them into
 * static fields of Home_Proveedores_Proveedor and then signals a Handler. It sends the user login,
 * the provider's onlineId and a solonumofertas flag, then branches on the raw reply: -NOCONEXION-
 * gives message 2; a JSON reply with respuesta OK fills offerCount, pageCount, coverFileName and
 * catalogCount, sets countsLoaded and gives 1; respuesta NOCATES or a parse failure gives 0.
 * Because the static fields are shared with the UI, a handler should read them only after message
 * 1 arrives.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task that loads provider counts (offers, pages, catalog).
 */
final class LoadDataTask implements Runnable {
    private Handler handler;

    LoadDataTask(final Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        DebugLog.log("cargadatos", "empiezo");

        final String receivedData;
        final JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("usuario", Home.userLogin);
            // onlineId is read when run() starts, so the owning screen must set it before the task
            // is started.
            jsonData.put("proveid", String.valueOf(Home_Proveedores_Proveedor.onlineId));
            jsonData.put("solonumofertas", true);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        final List<BasicNameValuePair> formValues = new ArrayList<>();
        formValues.add(new BasicNameValuePair("datos", jsonData.toString()));
        DebugLog.log("envioPedirDatos", jsonData.toString());
        final HttpClientHelper httpClient = new HttpClientHelper();
        receivedData = httpClient.postForm("https://www.backend.example/app/damecates550.php", formValues);
        DebugLog.log("envioPedirDatos", receivedData);
        if (receivedData.equals("NOCATES")) {
            try {
                final JSONObject jsonObject = new JSONObject(receivedData);
                Home_Proveedores_Proveedor.offerCount = 0;
                Home_Proveedores_Proveedor.pageCount = jsonObject.getInt("numjpgs");
                Home_Proveedores_Proveedor.coverFileName = jsonObject.getString("portada");
                Home_Proveedores_Proveedor.catalogCount = jsonObject.getInt("numpencatalogo");
                Home_Proveedores_Proveedor.countsLoaded = true;
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        } else if (receivedData.equals("-NOCONEXION-")) {
            // No connection
            if (handler != null) {
                // This literal reply is matched before any JSON parsing and mapped to message 2,
                // which StatusHandler treats the same as a failed load.
                handler.sendEmptyMessage(2);
            }
        } else {
            try {
                final JSONObject jsonObject = new JSONObject(receivedData);
                // A respuesta other than OK or NOCATES sends no message at all.
                if (jsonObject.getString("respuesta").equals("NOCATES")) {
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                } else if (jsonObject.getString("respuesta").equals("OK")) {
                    // countsLoaded is set only after all four values parse; if a getter throws
                    // midway, the earlier assignments remain, countsLoaded keeps its old value and
                    // message 0 is sent.
                    Home_Proveedores_Proveedor.offerCount = jsonObject.getInt("numofertas");
                    Home_Proveedores_Proveedor.pageCount = jsonObject.getInt("numjpgs");
                    Home_Proveedores_Proveedor.coverFileName = jsonObject.getString("portada");
                    Home_Proveedores_Proveedor.catalogCount = jsonObject.getInt("numpencatalogo");
                    Home_Proveedores_Proveedor.countsLoaded = true;
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        }
        DebugLog.log("cargadatos", "cargados");
    }
}
