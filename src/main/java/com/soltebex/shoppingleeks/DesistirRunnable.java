/*
 * Sends the IA cancel request from a background thread and reports the result as a message code
 * through the handler held by CancelarIAClickListener. The raw response is stored in
 * lista.pendingText, a field that other requests also write.
 */
package com.soltebex.shoppingleeks;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class DesistirRunnable implements Runnable {

    private CancelarIAClickListener parent;
    
    DesistirRunnable(CancelarIAClickListener listener) {
        parent = listener;
    }
    
    @Override
    public final void run()
    {
        JSONObject registro;
        HttpPoster conector;
        List nameValuePairs;
        
        // The JSON names the user, the IA section and desistir true, and is sent as the single
        // form field datos.
        registro = new JSONObject();
        try
        {
            registro.put("usuario", Home.userLogin);
            registro.put("seccion", "IA");
            registro.put("desistir", true);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        DebugLog.debug("enviodesistir",registro.toString());
        
        nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("datos", registro
                .toString()));
        conector = new HttpPoster();
        parent.lista.pendingText = conector
                .postForm(
                        "https://api.shoplist.example/app/tomadatos450.php",
                        nameValuePairs);
        // Codes sent: 2 for no connection, 0 when respuesta is OK, and 5 for any other respuesta.
        if (parent.lista.pendingText.equals("-NOCONEXION-"))
        {
            parent.handler.sendEmptyMessage(2);
        }
        else
        {
            try
            {
                registro = new JSONObject(parent.lista.pendingText);
                if (registro.getString("respuesta").equals("OK"))
                {
                    parent.handler.sendEmptyMessage(0);
                }
                else
                {
                    parent.handler.sendEmptyMessage(5);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // A parse failure is also reported as 5, so the UI always receives an answer once
                // a response has come back.
                parent.handler.sendEmptyMessage(5);
            }
        }
    }
}
