/*
 * Background task that fetches one provider's details for the ficha screen and delivers them to
 * ficha.handler. It posts the user, the provider id and resid as JSON in the datos field, then
 * maps the reply. The -NOCONEXION- sentinel gives 4, and NOPROVES or an unparsable reply gives 5.
 * An OK reply gives a message 0 carrying the provider's fields in a Bundle, followed by message 6.
 * Any other respuesta sends nothing.
 */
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

    ProveedorFetchRunnable(Home_Proveedores_Zona_Ficha ficha) {
        this.ficha = ficha;
    }

    @Override
    public final void run() {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("usuario", Home.userLogin);
            requestData.put("proveid", String.valueOf(ficha.providerId));
            requestData.put("codigoAppParalela", Home.accessRights.resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("datos", requestData.toString()));
        DebugLog.log("envio", requestData.toString());
        HttpPoster httpPoster = new HttpPoster();
        String response = httpPoster.postForm("https://www.backend.example/app/dameproves420.php",
                params);
        DebugLog.log("recibo", response);
        if (response.equals("-NOCONEXION-")) {
            ficha.handler.sendEmptyMessage(4);
        } else {
            try {
                JSONObject reply = new JSONObject(response);
                if (reply.getString("respuesta").equals("NOPROVES")) {
                    ficha.handler.sendEmptyMessage(5);
                } else if (reply.getString("respuesta").equals("OK")) {
                    JSONArray provs = null;
                    try {
                        provs = reply.getJSONArray("provs");
                    } catch (JSONException e) {
                    }
                    try {
                        // Only the first entry of provs is read, and any further providers are
                        // ignored.
                        JSONObject provider = provs.getJSONObject(0);
                        // Each value goes into the Bundle under the same key it has in the reply,
                        // so the handler reads it with the reply's key names.
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("proveid", provider.getInt("id"));
                        bundle.putString("nombre", provider.getString("nombre"));
                        bundle.putString("email", provider.getString("email"));
                        bundle.putBoolean("tienefoto", provider.getBoolean("tienefoto"));
                        bundle.putString("proveedorsl", provider.getString("proveedorsl"));
                        bundle.putInt("estado", provider.getInt("estado"));
                        bundle.putString("contacto", provider.getString("contacto"));
                        bundle.putString("telefono", provider.getString("telefono"));
                        bundle.putString("email", provider.getString("email"));
                        bundle.putString("direccion", provider.getString("direccion"));
                        bundle.putString("cp", provider.getString("cp"));
                        bundle.putString("pais", provider.getString("pais"));
                        bundle.putString("web", provider.getString("web"));
                        bundle.putString("pedidominimo", provider.getString("pedidominimo"));
                        bundle.putString("datos", provider.getString("datos"));
                        // solocateid is read from the top-level reply rather than from the
                        // provider, and it is added only when present.
                        if (reply.has("solocateid")) {
                            bundle.putInt("solocateid", reply.getInt("solocateid"));
                        }
                        message.setData(bundle);
                        message.what = 0;
                        ficha.handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Message 6 follows every OK reply that reaches this point. Both messages go
                    // through the same handler queue, so it arrives after message 0 when one was
                    // sent.
                    Message doneMessage = new Message();
                    doneMessage.what = 6;
                    ficha.handler.sendMessage(doneMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ficha.handler.sendEmptyMessage(5);
            }
        }
    }

}
