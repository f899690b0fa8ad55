package com.soltebex.shoppingleeks;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProveedorFetchRunnable implements Runnable {
    private Home_Proveedores_Zona_Ficha ficha;

    ProveedorFetchRunnable(Home_Proveedores_Zona_Ficha proveedoresZonaFicha) {
        this.ficha = proveedoresZonaFicha;
    }

    @Override
    public final void run() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("usuario", Home.userLogin);
            jSONObject.put("proveid", String.valueOf(ficha.providerId));
            jSONObject.put("codigoAppParalela", Home.accessRights.resid);
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        ArrayList<BasicNameValuePair> cookies = new ArrayList<>();
        cookies.add(new BasicNameValuePair("datos", jSONObject.toString()));
        DebugLog.log("envio", jSONObject.toString());
        HttpPoster httpPoster = new HttpPoster();
        String string = httpPoster.postForm("https://www.backend.example/app/dameproves420.php",
                cookies);
        DebugLog.log("recibo", string);
        if (string.equals("-NOCONEXION-")) {
            ficha.handler.sendEmptyMessage(4);
        } else {
            try {
                JSONObject jSONObject2 = new JSONObject(string);
                if (jSONObject2.getString("respuesta").equals("NOPROVES")) {
                    ficha.handler.sendEmptyMessage(5);
                } else if (jSONObject2.getString("respuesta").equals("OK")) {
                    JSONArray provs = null;
                    try {
                        provs = jSONObject2.getJSONArray("provs");
                    } catch (JSONException jSONException) {
                    }
                    try {
                        JSONObject jSONObject3 = provs.getJSONObject(0);
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("proveid", jSONObject3.getInt("id"));
                        bundle.putString("nombre", jSONObject3.getString("nombre"));
                        bundle.putString("email", jSONObject3.getString("email"));
                        bundle.putBoolean("tienefoto", jSONObject3.getBoolean("tienefoto"));
                        bundle.putString("proveedorsl", jSONObject3.getString("proveedorsl"));
                        bundle.putInt("estado", jSONObject3.getInt("estado"));
                        bundle.putString("contacto", jSONObject3.getString("contacto"));
                        bundle.putString("telefono", jSONObject3.getString("telefono"));
                        bundle.putString("email", jSONObject3.getString("email"));
                        bundle.putString("direccion", jSONObject3.getString("direccion"));
                        bundle.putString("cp", jSONObject3.getString("cp"));
                        bundle.putString("pais", jSONObject3.getString("pais"));
                        bundle.putString("web", jSONObject3.getString("web"));
                        bundle.putString("pedidominimo", jSONObject3.getString("pedidominimo"));
                        bundle.putString("datos", jSONObject3.getString("datos"));
                        if (jSONObject2.has("solocateid")) {
                            bundle.putInt("solocateid", jSONObject2.getInt("solocateid"));
                        }
                        message.setData(bundle);
                        message.what = 0;
                        ficha.handler.sendMessage(message);
                    } catch (JSONException jSONException2) {
                        jSONException2.printStackTrace();
                    }
                    Message message2 = new Message();
                    message2.what = 6;
                    ficha.handler.sendMessage(message2);
                }
            } catch (JSONException jSONException3) {
                jSONException3.printStackTrace();
                ficha.handler.sendEmptyMessage(5);
            }
        }
    }

}
