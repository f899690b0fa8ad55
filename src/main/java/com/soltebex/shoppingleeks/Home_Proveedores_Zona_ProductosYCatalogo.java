/*
 * Shows a supplier category's catalogue in a ViewPager. It reads the supplier, category and naming
 * extras, fills in the header titles and logo, and starts a background fetch; messageHandler is
 * assigned just before that thread starts. loadingPages holds the loading layout and pager the
 * paged view. Back closes the shared popup first and otherwise, at the root level, finishes the
 * screen.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class Home_Proveedores_Zona_ProductosYCatalogo extends Activity {
	
	/**
	 * Static, so each new instance overwrites it in onCreate.
	 */
	public static Context context;
	JSONObject providerJson;
	Integer providerId;
	Integer categoryId;
	private String categoryName;
	private String providerName;
	Handler messageHandler;
	ArrayList items;
	LinearLayout loadingPages;
	private String forcedName="";
	private TextView categoryLabel;
	private TextView categoryLabel2;
	int productCount;
	String providerUuid;
	ViewPager pager;
	Boolean directOffers;
	/**
	 * Starts as true; while it is true, back finishes the screen.
	 */
	private Boolean isRoot=true;
	
	@Override
	public void onBackPressed(){
		
		// An open popup is only dismissed, and its flag is cleared.
		if(Home.popupWindow!=null&&Home.popupWindow.isShowing()){
			//cerrar el pup normal
			Home.popupWindow.dismiss();
			Home.popupShowing=false;
		}else{
		
			if(!isRoot){
				((ImageView) null).performClick();
			}else{
			
				finish();
			}
		}
		
		
		
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_menu_proveedores_online_productosycatalogo);
        context = this;
		providerId = getIntent().getExtras().getInt("proveedorid");
		providerUuid = getIntent().getExtras().getString("proveedoruuid");
		categoryId=getIntent().getExtras().getInt("categoriaid");
		providerName =getIntent().getExtras().getString("nombreprove");
		categoryName =getIntent().getExtras().getString("nombrecate");
		try {
			// The default "" covers a missing extra; the catch falls back to the same value and
			// logs the error.
			forcedName=getIntent().getExtras().getString("nombreforzado", "");

		} catch (Exception e) {
			forcedName="";
			e.printStackTrace();
		}
		directOffers=getIntent().getExtras().getBoolean("directofertas");
		getIntent().getExtras().getBoolean("tienefoto");
		DebugLog.log("elproveuuid", "uuid:"+providerUuid);
		items = new ArrayList();
		loadingPages = (LinearLayout) findViewById(R.id.cargandoPaginas);
		pager =(ViewPager)findViewById(R.id.paginador);
		findViewById(R.id.paginacion);
		categoryLabel=(TextView) findViewById(R.id.nombreCate);
		categoryLabel2=(TextView) findViewById(R.id.nombreCate2);
		// The logo and category line are set only for a non-zero supplier id. The placeholder
		// shows until a cached "<id>.jpg" replaces it, and without that file the logo is hidden.
		if (providerId!=0) {
			categoryLabel.setText(providerName);
			ImageView foto = (ImageView) findViewById(R.id.logoProve);
			foto.setVisibility(View.VISIBLE);
			int defaultImageId = context.getResources().getIdentifier("ico_no_proveedor", "raw", context.getPackageName());
			foto.setImageResource(defaultImageId);
			//intentar cargar la mini foto
			File imgFile = new  File(Home.supplierPhotosDir+providerId+".jpg");
			if(imgFile.exists()){
		        Bitmap myBitmap = BitmapFactory.decodeFile(Home.supplierPhotosDir+providerId+".jpg");	
		        foto.setImageBitmap(myBitmap);
		        findViewById(R.id.logoProveCirculo).setVisibility(View.VISIBLE);
			}else{
				foto.setVisibility(View.GONE);
			}
			categoryLabel2.setVisibility(View.VISIBLE);
			categoryLabel2.setText(categoryName);
		}
		

		// A non-empty forced name replaces the supplier name as the title and hides the category
		// line.
		if (!forcedName.equals("")) {
			categoryLabel.setText(forcedName);
			categoryLabel2.setVisibility(View.GONE);
		}
		
		// The handler is created before the fetch thread is started.
		messageHandler = new CatalogResultHandler(this);
		new Thread(new CatalogFetchRunnable(this)).start();
		
	
		findViewById(R.id.icoVolver).setVisibility(View.VISIBLE);
		 findViewById(R.id.icoVolver).setOnClickListener(new CatalogCloseClickListener(this));
	
		
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	

}
