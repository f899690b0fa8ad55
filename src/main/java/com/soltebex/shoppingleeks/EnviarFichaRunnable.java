/*
 * Asks the server about the product at lista.listPosition on a background thread and turns the
 * reply into a handler message code. The request carries the user, that product's onlineId and the
 * resid of the shared access rights. The raw body is stored in lista.pendingText before parsing,
 * so it remains on lista after the run ends.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class EnviarFichaRunnable implements Runnable {

    private Handler handler;
    private ArrayList productos;
    private MenuPopup lista;
    
    EnviarFichaRunnable(MenuPopup lista, ArrayList productos, Handler handler) {
        this.lista = lista;
        this.productos = productos;
        this.handler = handler;
    }
    
    @Override
    public final void run()
    {
        JSONObject registro;
        List nameValuePairs;
        HttpPoster conector;

        registro = new JSONObject();
        try
        {
            registro.put("usuario", Home.userLogin);
            // listPosition must be a valid index into productos, and the entry must be a Product;
            // otherwise get or the cast throws and the thread ends with no message sent.
            registro.put("prodid", ((Product)productos.get(lista.listPosition)).onlineId);
            registro.put("codigoAppParalela", Home.accessRights.resid);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        DebugLog.debug("envioficha",registro.toString());

        nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("datos", registro
                .toString()));
        conector = new HttpPoster();
        lista.pendingText = conector
                .postForm(
                        "https://api.shoplist.example/app/dameprods550.php",
                        nameValuePairs);
        
        // Codes: 2 for no connection, 0 for OK, 3 for NOACTIVO, 4 for NOEXISTE, and 5 for any
        // other respuesta or bad JSON. For example, a body of {"respuesta":"NOEXISTE"} sends 4.
        if (lista.pendingText.equals("-NOCONEXION-"))
        {
            handler.sendEmptyMessage(2);
        }
        else
        {
            try
            {
                registro = new JSONObject(lista.pendingText);
                if (registro.getString("respuesta").equals("OK"))
                {
                    handler.sendEmptyMessage(0);
                }
                else
                {
                    if (registro.getString("respuesta").equals("NOACTIVO"))
                    {
                        handler.sendEmptyMessage(3);
                    }
                    else
                    {
                        if (registro.getString("respuesta").equals(
                                "NOEXISTE"))
                        {
                            handler.sendEmptyMessage(4);
                        }
                        else
                        {
                            // Unknown respuesta values are logged before falling through to 5.
                            DebugLog.debug("error",
                                    registro.getString("respuesta"));
                            handler.sendEmptyMessage(5);
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                handler.sendEmptyMessage(5);
            }
        }
    }
}
