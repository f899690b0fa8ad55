/*
 * Runs in the background to send an account update for an ActualizarMiCuenta screen. It looks up
 * the country's dial prefix in the local paises table, then builds a JSON body with the user, the
 * password and the prefixed phone, posts it as the form field datos, and reports the outcome to
 * ActualizarMiCuenta.handler as a message code. It also writes back into the shared cuenta object:
 * countryCode becomes the currency code, phone becomes the prefixed number and serverResponse
 * holds the raw reply.
 */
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
        JSONObject json = new JSONObject();
        try {
            Cursor cursor = Home.database.rawQuery("SELECT codigomoneda,simbolomoneda,prefijo FROM paises WHERE codigo=?", new String[]{cuenta.countryCode});
            cursor.moveToFirst();
            // countryCode is overwritten with the first column, the currency code, so after this
            // runs the field no longer holds the country code it was queried with.
            cuenta.countryCode = cursor.getString(0);
            cursor.getString(1);
            String prefixedPhone = cursor.getString(2);
            cursor.close();
            json.put("usuario", cuenta.email);
            json.put("seccion", "MIUSUARIO");
            json.put("clave", cuenta.password);
            // Example: prefix 34 and phone 600111222 give 34600111222, which is sent as
            // usuarionuevo and also stored back in cuenta.phone.
            prefixedPhone = prefixedPhone + cuenta.phone;
            json.put("usuarionuevo", prefixedPhone);
            cuenta.phone = prefixedPhone;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.log("envio", json.toString());
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("datos", json.toString()));
        HttpPoster httpHelper = new HttpPoster();
        cuenta.serverResponse = httpHelper.postForm("https://www.backend.example/app/tomadatos450.php", params);
        // postForm returns the sentinel -NOCONEXION- instead of a body when it can't connect, and
        // that maps to message 0.
        if (cuenta.serverResponse.equals("-NOCONEXION-")) {
            ActualizarMiCuenta.handler.sendEmptyMessage(0);
        } else {
            try {
                json = new JSONObject(cuenta.serverResponse);
                // Reply codes map to messages as follows: ACTUALIZADO gives 5, NOACTIVO gives 6
                // and NOEXISTE gives 7, while any other value or unparsable JSON gives 2.
                if (json.getString("respuesta").equals("ACTUALIZADO")) {
                    ActualizarMiCuenta.handler.sendEmptyMessage(5);
                } else if (json.getString("respuesta").equals("NOACTIVO")) {
                    ActualizarMiCuenta.handler.sendEmptyMessage(6);
                } else if (json.getString("respuesta").equals("NOEXISTE")) {
                    ActualizarMiCuenta.handler.sendEmptyMessage(7);
                } else {
                    ActualizarMiCuenta.handler.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ActualizarMiCuenta.handler.sendEmptyMessage(2);
            }
        }
    }

}
