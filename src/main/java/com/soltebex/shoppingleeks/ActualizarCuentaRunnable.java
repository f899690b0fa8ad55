package com.soltebex.shoppingleeks;

import android.database.Cursor;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class ActualizarCuentaRunnable implements Runnable {
    private ActualizarMiCuenta cuenta;

    ActualizarCuentaRunnable(ActualizarMiCuenta actualizarMiCuenta) {
        this.cuenta = actualizarMiCuenta;
    }

    @Override
    public final void run() {
        JSONObject jSONObject = new JSONObject();
        try {
            Cursor cursor = Home.database.rawQuery("SELECT codigomoneda,simbolomoneda,prefijo FROM paises WHERE codigo=?", new String[]{cuenta.countryCode});
            cursor.moveToFirst();
            cuenta.countryCode = cursor.getString(0);
            cursor.getString(1);
            String string = cursor.getString(2);
            cursor.close();
            jSONObject.put("usuario", cuenta.email);
            jSONObject.put("seccion", "MIUSUARIO");
            jSONObject.put("clave", cuenta.password);
            string = string + cuenta.phone;
            jSONObject.put("usuarionuevo", string);
            cuenta.phone = string;
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        DebugLog.log("envio", jSONObject.toString());
        ArrayList<BasicNameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("datos", jSONObject.toString()));
        HttpPoster httpHelper = new HttpPoster();
        cuenta.serverResponse = httpHelper.postForm("https://www.backend.example/app/tomadatos450.php", arrayList);
        if (cuenta.serverResponse.equals("-NOCONEXION-")) {
            ActualizarMiCuenta.handler.sendEmptyMessage(0);
        } else {
            try {
                jSONObject = new JSONObject(cuenta.serverResponse);
                if (jSONObject.getString("respuesta").equals("ACTUALIZADO")) {
                    ActualizarMiCuenta.handler.sendEmptyMessage(5);
                } else if (jSONObject.getString("respuesta").equals("NOACTIVO")) {
                    ActualizarMiCuenta.handler.sendEmptyMessage(6);
                } else if (jSONObject.getString("respuesta").equals("NOEXISTE")) {
                    ActualizarMiCuenta.handler.sendEmptyMessage(7);
                } else {
                    ActualizarMiCuenta.handler.sendEmptyMessage(2);
                }
            } catch (JSONException jSONException2) {
                jSONException2.printStackTrace();
                ActualizarMiCuenta.handler.sendEmptyMessage(2);
            }
        }
    }

}
