/*
 * Hosts a web chat page in a WebView. onCreate wires the header, input field, send, photo and back
 * controls and a JavaScript bridge. onResume loads the page for the stored user, adding a
 * recipient and showing the send bar when one is stored. Pausing or leaving blanks the page, back
 * first leaves send mode before closing, and a camera result starts a photo upload on a worker
 * thread. Several fields are static, shared by every instance and overwritten by each onCreate.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class chat extends Activity {
		
		/**
		 * True while the page is loaded with a recipient. It is set in onResume and cleared by the
		 * first back press.
		 */
		private static Boolean sendMode=false;
		
		public static InputMethodManager im;

		static Context appContext;
		
		static RelativeLayout todoLayout;
		
		static Boolean inputFocused=false;
		
		static WebView webView;
		
		static Activity thisActivity;
		
		static EditTextBackEvent editText;
		
		RelativeLayout enviador;
		
		int uploadStatus;
		
		String usuario;
		
		/**
		 * Returns the lowercase hex MD5 of the input bytes in the default charset, two digits per
		 * byte, 32 characters in all. If the algorithm is missing, it falls back to the input with
		 * . : / , % ? & = # removed.
		 */
		private static String MD5(String input) {
			MessageDigest md;
			try {
				md = MessageDigest.getInstance("MD5");
				md.update(input.getBytes());
			    byte[] mdbytes = md.digest();
			 
			    //convert the byte to hex format
			    StringBuilder sb = new StringBuilder();
			    for (byte aMdbyte : mdbytes) {
			    	// Masking with 0xff keeps negative bytes positive: byte -1 gives "ff", not
			    	// "ffffffff". Byte 10 gives "a", which the loop pads to "0a".
			    	String hexString = Integer.toHexString(0xff & aMdbyte);
			    	while (hexString.length() < 2) {
			    		hexString = "0" + hexString;
			    	}
			    	sb.append(hexString);
			    }
			    return sb.toString();
				
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				return input.replaceAll("[.:/,%?&=#]","");
			}
		}
		
		//lanza la camara guardando la foto en el almacenamiento externo
		static void openCamera(chat activity) {
			// The photo is written to one fixed file in the external storage root and overwritten
			// on each capture. Request code 1888 is matched in onActivityResult.
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));
			activity.startActivityForResult(cameraIntent, 1888);
		}
		
		/**
		 * Depends on appContext having been set in onCreate. Any failure while getting the service
		 * is logged and counts as no network.
		 */
		private static boolean isNetworkAvailable() {
			ConnectivityManager connectivityManager;
			NetworkInfo activeNetworkInfo = null;
			try {
				connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    // Cancelled captures and other request codes are ignored. The upload runs on a new
		    // thread and reports back through PhotoUploadResultHandler.
		    if (requestCode == 1888 && resultCode == RESULT_OK) {
		       PhotoUploadResultHandler uploadHandler = new PhotoUploadResultHandler(this);
		       new Thread(new PhotoUploadTask(this,uploadHandler)).start();
		    }
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.chat);
			appContext=this;
			thisActivity=this;
			
			String carpetaLogos = appContext.getFilesDir().toString() + "/fotosproveedoresSL/";
			
			im = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			
			// This is a fresh SyncState, not the Home.accessRights used in onResume. The logo
			// views are shown only when it is not enabled.
			SyncState accessRights = new SyncState();
			
			//usuario
			SharedPreferences sharedPref = getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
			usuario = sharedPref.getString("usuario", "");
			
		    //logo
			if (!accessRights.enabled) {
				ImageView logoProve = (ImageView) findViewById(R.id.logoProve);
				logoProve.setVisibility(View.VISIBLE);
				ImageView logoProveCirculo = (ImageView) findViewById(R.id.logoProveCirculo);
				logoProveCirculo.setVisibility(View.VISIBLE);
				// A cached 0.jpg in the logos folder is decoded directly. Otherwise the loader
				// downloads it into that folder, with tag 1 set on the view.
				if ((new File(carpetaLogos+"0.jpg")).exists()) {
					logoProve.setImageBitmap(BitmapFactory.decodeFile(carpetaLogos+"0.jpg"));
				}
				else {
					ImageLoader imageLoaderLogo = new ImageLoader();
					imageLoaderLogo.setCacheFolder(carpetaLogos);
					logoProve.setTag(1);
					imageLoaderLogo.load(1, logoProve, null, "0"+".jpg", "https://imglogo.images.example/" + "0" + ".jpg?size=100f&bg=ffffffff");
				}
			}
		    //titulo
		    TextView tipoProve = (TextView) findViewById(R.id.nombreCate);
		    tipoProve.setText(appContext.getResources().getString(R.string.contactos_chat));
			
			todoLayout = (RelativeLayout) findViewById(R.id.todo);
			
			webView = (WebView) findViewById(R.id.visor);
			
			editText = (EditTextBackEvent) findViewById(R.id.textoChat);
			
			//limpieza cache
			webView.clearCache(true);
			
			//accesibilidad
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			// JavaScript and DOM storage are turned on for the chat page, and local file access is
			// turned off.
			webView.getSettings().setAllowFileAccess(false);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.setWebChromeClient(new WebChromeClient());
			
			webView.setWebViewClient(new ChatWebViewClient(this,tipoProve));
			
			final View sndButton = findViewById(R.id.enviarChat);
			sndButton.setOnClickListener(new SendMessageClickListener(this));
			
			editText.setOnFocusChangeListener(new InputFocusListener(this));
			
			editText.setBackListener(new ChatBackPressListener(this));
			
			View tvPulsaVivo = findViewById(R.id.pulsador);
			tvPulsaVivo.setOnTouchListener(new ChatTouchListener(this, appContext));

			//interfaz javascript
			webView.addJavascriptInterface(new ChatJavascriptInterface(this), "ChatTestAndroid");
			
			enviador=(RelativeLayout) findViewById(R.id.enviador);
			
			final View hacerFoto = findViewById(R.id.hacerFoto);
			
			//boton foto
			hacerFoto.setOnClickListener(new ChatAttachClickListener(this));
	
			//flecha volver
			findViewById(R.id.icoVolver).setVisibility(View.VISIBLE);
			findViewById(R.id.icoVolver).setOnClickListener(new ChatCloseClickListener(this));
			
		}
		

		@Override
		public void onDestroy() {
			
				// Loading a blank page stops the chat page and its scripts before the activity is
				// torn down.
				webView.loadUrl("about:blank");
			
			super.onDestroy();
		}
		
		
		
		@Override
		public void onPause() {			
				// The page is blanked on every pause and reloaded in onResume, so the chat never
				// keeps running in the background.
				webView.loadUrl("about:blank");
			super.onPause();
		}
		
		@Override
		public void onBackPressed() {
			// In send mode, back does not close: it hides the send bar and reloads the page for
			// the user alone, and a second back finishes. usuarioDestinoChat is left in
			// preferences, so the next onResume returns to send mode.
			if (sendMode) {
				sendMode=false;
				enviador.setVisibility(View.GONE);
				webView.loadUrl(HttpPoster.mapUrl("https://www.chat-host.example/app/chat/index.html?usuario="+usuario+"&key1="+MD5("SALT_PLACEHOLDER"+usuario)+"&sinenvio=true"));	
			}
			else {
				finish();
			}
		}
		
		
		@Override
		public void onResume() {
			
			SyncState accessRights = Home.accessRights;
			
			SharedPreferences sharedPrefs = appContext.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
			String usuarioDestino = sharedPrefs.getString("usuarioDestinoChat","");
			DebugLog.log("usuarioDestinoChat", usuarioDestino);
			// A non-empty usuarioDestinoChat opens a conversation with that user: the URL carries
			// both names with a hash of each, and the send bar is shown. Otherwise only the user
			// and key1 are sent.
			if (!usuarioDestino.equals("")) {
				enviador.setVisibility(View.VISIBLE);
				sendMode=true;
				webView.loadUrl(HttpPoster.mapUrl("https://www.chat-host.example/app/chat/index.html?usuario="+usuario+"&proveedor="+usuarioDestino+"&key1="+MD5("SALT_PLACEHOLDER"+usuario)+"&key2="+MD5("SALT_PLACEHOLDER"+usuarioDestino)+"&sinenvio=true"));
			}
			else {
				sendMode=false;
				enviador.setVisibility(View.GONE);
				webView.loadUrl(HttpPoster.mapUrl("https://www.chat-host.example/app/chat/index.html?usuario="+usuario+"&key1="+MD5("SALT_PLACEHOLDER"+usuario)+"&sinenvio=true"));
			}
			
			super.onResume();
			// The page load is requested before this check. With no network, the activity finishes
			// straight after.
			if (!isNetworkAvailable()) {
				finish();
			}
		}

}
