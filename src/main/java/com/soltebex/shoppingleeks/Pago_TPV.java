/*
 * Card payment screen. It reads the order number and total from the intent extras and posts them
 * as form data to the payment page in a WebView with JavaScript enabled. The page's navigation is
 * handled by PagoWebViewClient. The title shows the order and total with Home.currencySymbol, and
 * tapping the logo goes to PagoCloseListener.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.http.util.EncodingUtils;

public class Pago_TPV extends Activity{

	private String mynumpedido;
	private Float mytotalcompra;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// If the intent has no extras, the exception is swallowed and both fields stay null, so
		// the post data and title below show "null".
		try{
			mynumpedido = getIntent().getExtras().getString("numpedido");
			mytotalcompra = getIntent().getExtras().getFloat("totalcompra");
		}
		catch(Exception e){

		}
		//cargamos el layout correspondiente
		setContentView(R.layout.layout_pago_tpv);

		WebView webView = (WebView) findViewById(R.id.lapagina);
        webView.setWebViewClient(new PagoWebViewClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //Creamos el paquete de datos
        String postData = "numpedido=" + mynumpedido + "&totalcompra=" + mytotalcompra;
        // The URL is passed through HttpPoster.mapUrl before the POST.
        webView.postUrl(HttpPoster.mapUrl("https://payments.example/tpv/pagotpv.php"), EncodingUtils.getBytes(postData, "base64"));


		//********TITULO*********
		TextView textotitulo = (TextView) findViewById(R.id.nombreCate);
		// With order "123" and total 45.5, the title reads the first string, "123", the second
		// string, then ": 45.5" followed by the currency symbol.
		textotitulo.setText(getString(R.string.pagotpv1) + " " + mynumpedido +" "+ getString(R.string.pagotpv2) + ": "+ mytotalcompra + Home.currencySymbol);

		//Ponemos el boton de volver
		ImageView botonVolver = (ImageView)findViewById(R.id.icoVolver);
		botonVolver.setVisibility(View.VISIBLE);

		//****ASIGNAR EVENTOS CLICK*****

		// al pulsar sobre el logo
		LinearLayout botonlogo = (LinearLayout) findViewById(R.id.botonLogo);
		botonlogo.setOnClickListener(new PagoCloseListener(this));

	}

}
