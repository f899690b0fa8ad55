/*
 * Shows the order history page in a WebView. onCreate reads an optional "numpedido" extra into the
 * static orderNumber, sets notificarFactura to 0 and menuFacturas to true, and signals
 * Home.invoiceHandler. It redirects to Home when Home is not in the foreground and shows the
 * supplier logo when access rights are disabled. It then loads a backend page whose query carries
 * MD5 hashes of the login and of the trimmed order number.
 */
package com.soltebex.shoppingleeks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class historicoPedidos extends Activity {
    static RelativeLayout rootLayout;
    /**
     * Static, and reset at the start of every onCreate so a previous launch's value does not carry
     * over.
     */
    private static String orderNumber="";

	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, always
	 * 32 characters. If MD5 is unavailable it returns the input with the characters . : / , % ? #
	 * & = removed.
	 */
	private static String md5(String in) {
	    MessageDigest digest;
	    try {
	        digest = MessageDigest.getInstance("MD5");
	        digest.update(in.getBytes());
	        byte[] messageDigest = digest.digest();
	        StringBuilder hexString = new StringBuilder();
	        for (byte aMessageDigest : messageDigest) {
	            String h = Integer.toHexString(0xFF & aMessageDigest);
	            // toHexString drops the leading zero for values below 0x10, so 0x0a would give "a"
	            // and is padded back to "0a".
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();

	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return in.replaceAll("[.:/,%?#&=]", "");
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);

        setContentView(R.layout.facturas);
                                
        Bundle extras = null;
        orderNumber = "";
        // With no extras, getExtras returns null, the exception is caught and orderNumber stays
        // empty.
        try {
	        extras = getIntent().getExtras();	
	        orderNumber = extras.getString("numpedido");	        	        
	        if (orderNumber==null) {
	        	orderNumber="";
	        }
        } 
        catch (Exception e) {
        	e.printStackTrace();
        }	    
        
        final SharedPreferences userPreferences = getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userPreferences.edit();
		editor.putInt("notificarFactura", 0);
		editor.putBoolean("menuFacturas", true);
		editor.apply();
        
        Home.invoiceHandler.sendEmptyMessage(0);
        
        // The preference update and the message to Home happen before this check, so they run even
        // when the screen redirects to Home and finishes.
        if (!Home.isForeground) {
        	startActivity(new Intent(this, Home.class));
        	finish();
        	return;
        }
        
        if (!Home.accessRights.enabled) {
	        final ImageView proveImageLogo = (ImageView) findViewById(R.id.logoProve);
	        proveImageLogo.setVisibility(View.VISIBLE);	
	        
	        final ImageView logoProveCirculo = (ImageView) findViewById(R.id.logoProveCirculo);
	        logoProveCirculo.setVisibility(View.VISIBLE);	
	        	        
	        String logoUrl = Home.supplierPhotosDir + "0.jpg";
	    	  	
	      	File logoFile = new  File(logoUrl);
	      	// A cached logo file is decoded directly; otherwise ImageLoader is pointed at the same
	      	// folder to fetch it.
	      	if (logoFile.exists()) {
	      		proveImageLogo.setImageBitmap(BitmapFactory.decodeFile(Home.supplierPhotosDir + "0.jpg"));
	      		
	      	} else {
	 	       	ImageLoader myImageItem = new ImageLoader();
	 	       	myImageItem.setCacheFolder(Home.supplierPhotosDir);
	 	       	proveImageLogo.setTag(1);
	 	       	myImageItem.load(1, proveImageLogo, null, "0" + ".jpg", "https://imglogo.backend.example/" + "0" + ".jpg?size=100f&bg=ffffffff");
	            
	      	}
      	}	

        ((TextView) findViewById(R.id.nombreCate)).setText((CharSequence) getText(R.string.historico_pedidos));
        
        rootLayout = (RelativeLayout) findViewById(R.id.todo);
		         
		final WebView webView = (WebView) findViewById(R.id.visor);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new LoadingWebViewClient2(this));
		
		String numeroPedidoMd5="";
		if (!historicoPedidos.orderNumber.equals("")) {
			// The last character is dropped before hashing with a fixed suffix, so "1234X" is
			// hashed as "1234" plus the suffix. A one-character value hashes just the suffix.
			historicoPedidos.orderNumber=historicoPedidos.orderNumber.substring(0, historicoPedidos.orderNumber.length()-1);			
			numeroPedidoMd5=md5(historicoPedidos.orderNumber + "PEDSL");
			numeroPedidoMd5="&pedido="+numeroPedidoMd5;
	    }

		DebugLog.log("url", "https://www.backend.example/app/historicopedidos530.php?usuario=" + md5(Home.userLogin)+ numeroPedidoMd5);
		// The login goes into the URL only as its hash, and the whole URL passes through
		// HttpPoster.mapUrl before loading.
		webView.loadUrl(HttpPoster.mapUrl("https://www.backend.example/app/historicopedidos530.php?usuario=" + md5(Home.userLogin)+ numeroPedidoMd5));
		
	}
  
}
