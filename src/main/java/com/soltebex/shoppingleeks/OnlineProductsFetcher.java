/*
 * Background task that asks the catalog service how many product pages the current provider and
 * category have. It posts the count to the activity's messageHandler as message 0, with the count
 * in arg1, which is the format ProductPageHandler reads in case 0.
 */
package com.soltebex.shoppingleeks;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class OnlineProductsFetcher implements Runnable {
    private Home_Proveedores_Zona_Productos activity;
    
    OnlineProductsFetcher(Home_Proveedores_Zona_Productos activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // The capacity of 2 is only a hint; the list grows to hold all three fields.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("usuario", Home.userLogin));
        nameValuePairs.add(new BasicNameValuePair("proveid", String.valueOf(this.activity.providerId)));
        nameValuePairs.add(new BasicNameValuePair("cateid", String.valueOf(this.activity.categoryId)));
        HttpClientHelper httpClientHelper = new HttpClientHelper();
        // postForm blocks for the network round trip and returns -NOCONEXION- when the connection
        // fails.
        String pages = httpClientHelper.postForm("https://www.catalog-service.example/app/damepaginas195.php", nameValuePairs);
        // An empty reply or the no-connection sentinel sends nothing. Any other non-numeric reply
        // makes parseInt throw NumberFormatException on this thread.
        if(!pages.equals("") && !pages.equals("-NOCONEXION-")){
            Message message = new Message();
            message.what = 0;
            message.arg1 = Integer.parseInt(pages);
            this.activity.messageHandler.sendMessage(message);
        }
    }
}
