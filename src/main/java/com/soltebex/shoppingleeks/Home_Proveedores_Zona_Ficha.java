/*
 * Shows a supplier's detail card and leads to its catalogue. It reads the supplier from the
 * intent, sets up the header according to whether access is restricted, and, depending on the
 * state value, offers either viewing the catalogue or requesting it. When a supplier id is given,
 * a user is logged in and the network is up, a background thread fetches the supplier's data;
 * handler is assigned before that thread starts. Like the other supplier screens, it reopens Home
 * when Home is not in the foreground or access rights are missing.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class Home_Proveedores_Zona_Ficha extends Activity {
	
	Handler handler;
	String providerUuid;
	Integer providerId;
	/**
	 * Catalogue state from the intent; onCreate compares it with 3 to choose which button to
	 * offer.
	 */
	private int state;
	String providerName;
	String providerEmail;
	Boolean hasPhoto;
	public Context context;
	public ProgressBar loadingBar;
	public boolean catalogRequested = false;
	/**
	 * Returns false instead of throwing when the connectivity service or the active network cannot
	 * be read. A failed lookup leaves the variable null, and the exception that follows is caught.
	 */
	boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager = null;
		try {
			 connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
			 e.printStackTrace();
		}
		NetworkInfo activeNetworkInfo = null;
		try {
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}	    
		// Having no active network counts as being offline.
		if (activeNetworkInfo!=null) {
			return activeNetworkInfo.isConnected();
		}else{
    		return false;

		}
	}

	// true when the device has a SIM card in ready state
	static boolean isSimReady(Home_Proveedores_Zona_Ficha activity) {
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service gives false, the same as a SIM that is not ready.
		return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_menu_proveedores_online_ficha);
		providerUuid = getIntent().getExtras().getString("proveedoruuid");
		providerId = getIntent().getExtras().getInt("proveedorid");
		state = getIntent().getExtras().getInt("estado");
		hasPhoto = getIntent().getExtras().getBoolean("tienefoto");
		providerName=getIntent().getExtras().getString("nombreprove");
		context = this;
		//comprobar necesidad de reiniciar
		if (!Home.isForeground || Home.accessRights==null) {
			Intent intent = new Intent(context, Home.class);
			startActivity(intent);
			finish();
			return;
		}
		View tabs = findViewById(R.id.tabs);
		// The tabs are hidden in both branches. Only restricted access shows the logo and puts the
		// supplier name in both title views; otherwise the title shows the full-catalogue string.
		if (Home.accessRights.restricted) {			
			tabs.setVisibility(View.GONE);

			if (hasPhoto){
				ImageView foto = (ImageView) findViewById(R.id.logoProve);
				foto.setVisibility(View.VISIBLE);
				//intentar cargar la mini foto
				File imgFile = new  File(Home.supplierPhotosDir+providerId+".jpg");
				if(imgFile.exists()){
			        Bitmap myBitmap = BitmapFactory.decodeFile(Home.supplierPhotosDir+providerId+".jpg");	
			        foto.setImageBitmap(myBitmap);
			        findViewById(R.id.logoProveCirculo).setVisibility(View.VISIBLE);
				}else{
					foto.setVisibility(View.GONE);
				}
			}
			((TextView) findViewById(R.id.nombreCate)).setText(providerName);
			((TextView) findViewById(R.id.nombreProve2)).setText(providerName);
		}else{
			tabs.setVisibility(View.GONE);
			((TextView) findViewById(R.id.nombreCate)).setText(getString(R.string.catalogo_completo));
		}
		
		// For example, state 2 shows the view-catalogue button with its listener. State 3 or more
		// hides that button and shows the request button together with the no-catalogue text.
		if (state<3) {
			findViewById(R.id.solicitarCatalogo).setVisibility(View.GONE);
			findViewById(R.id.verCatalogo).setOnClickListener(new ShowCategoriesListener(this));
		}else{
			findViewById(R.id.verCatalogo).setVisibility(View.GONE);
			findViewById(R.id.solicitarCatalogo).setOnClickListener(new RequestClickListener(this));	
			findViewById(R.id.textonocatalogo).setVisibility(View.VISIBLE);	
		}
		

		loadingBar = (ProgressBar) findViewById(R.id.cargandoImagen1);
		findViewById(R.id.verticalproveedores);
		new FichaMessageHandler(this);
		// handler is set here, before the fetch thread below is started.
		handler = new FichaDataHandler(this);
		
		// A providerId of 0 means there is no supplier, so nothing is fetched. The toast depends
		// only on the login being empty, whatever the id.
		if (providerId!=0&&!Home.userLogin.equals("")){
			try {
				// When offline, nothing is fetched and no message is shown.
				if (isNetworkAvailable()) {
					Thread t = new Thread(new ProveedorFetchRunnable(this));
					t.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}else if(Home.userLogin.equals("")){
			Toast.makeText(context, "Debe identificarse como cliente Acme, para ello vaya a 'mi cuenta' y pulse en 'identificarme'.", Toast.LENGTH_LONG).show();
		}
	
		ImageView volver = (ImageView) findViewById(R.id.icoVolver);
		volver.setVisibility(View.VISIBLE);
		// The logo area and the back icon each get their own close listener.
		findViewById(R.id.botonLogo).setOnClickListener(new CloseFichaClickListener(this));
		//mostrar volver
		findViewById(R.id.icoVolver).setVisibility(View.VISIBLE);
		findViewById(R.id.icoVolver).setOnClickListener(new FinishClickListener(this));
    }

	@Override
	public void onResume(){
		super.onResume();
		
	}
	}
