/*
 * Shows one supplier's category screen. It reads the supplier's identity from the launching
 * intent, shows a cached logo when one exists, starts a background thread to load the categories,
 * and sets up a product search box and a cart footer. When Home is not in the foreground or its
 * access rights are not loaded, it reopens Home and closes itself instead. The searchIdle flag
 * links the search listeners to back handling. The cart badge is attached in onCreate, refreshed
 * on each resume and dropped from cart tracking in onDestroy.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Home_Proveedores_Zona_Categorias extends Activity {
	String providerUuid;
	Integer providerId;
	ArrayList searchResults;
	LinearLayout categoriesLayout;
	String providerName;
	String lastSubcategoryName="";
	Boolean hasPhoto;
	Boolean fromZone;
	ListView categoriesList;
	private TextView categoryTitle;
	private TextView categoryTitle2;
	public EditText searchBox;
	public ImageView clearSearchButton;
	public ScrollView scrollView;
	public ProgressBar loadingBar;
	public ImageView searchButton;
	public Boolean searchIdle=true;
	/**
	 * Stays false unless the intent carries esmarca set to true.
	 */
	public boolean isBrand = false;
	public Context context;
	public RelativeLayout providerHeader;
	private CartBadge cartBadge;
	
	@Override
	public void onBackPressed(){
		// An open shared popup comes first: back only dismisses it and clears the flag. If
		// dismissing throws, the activity finishes instead.
		if(Home.popupWindow!=null&&Home.popupWindow.isShowing()){
			try {
				Home.popupWindow.dismiss();
				Home.popupShowing=false;
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			} 
		}else{
			// searchIdle is false while search results are showing. Clicking the clear button
			// brings back the category list instead of leaving.
			if (!searchIdle) {
				clearSearchButton.performClick();
			}else{
				finish();
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		context= this;
		//comprobar necesidad de reiniciar
		if (!Home.isForeground || Home.accessRights==null) {
			// The code below reads Home's static state (access rights, photo folder, context).
			// Without it the screen reopens Home and returns before any layout is set.
			Intent intent = new Intent(context, Home.class);
			startActivity(intent);
			finish();
			return;
		}
		setContentView(R.layout.layout_menu_proveedores_online_categorias);		
		providerHeader = (RelativeLayout)findViewById(R.id.datosProve);
		// A failure while reading the extras is only logged, and any field not read yet stays
		// null.
		try {
			providerUuid = getIntent().getExtras().getString("proveedoruuid");
			providerId = getIntent().getExtras().getInt("proveedorid");
			providerName =getIntent().getExtras().getString("nombreprove");
			hasPhoto = getIntent().getExtras().getBoolean("tienefoto");
			fromZone = getIntent().getExtras().getBoolean("desdezona");
			// isBrand changes only when the extra is true, so a missing extra keeps the default
			// false.
			if (getIntent().getExtras().getBoolean("esmarca")) {
				isBrand = getIntent().getExtras().getBoolean("esmarca");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		categoryTitle = (TextView) findViewById(R.id.nombreCate);
		categoryTitle.setText(getResources().getString(R.string.catalogo_completo));
		
		if (hasPhoto){
			ImageView foto = (ImageView) findViewById(R.id.logoProve);
			foto.setVisibility(View.VISIBLE);
			// The bundled placeholder goes in first. A cached logo replaces it only when a file
			// named after the supplier id exists; for example, id 42 reads supplierPhotosDir +
			// "42.jpg".
			int defaultImageId = context.getResources().getIdentifier("ico_no_proveedor", "raw", context.getPackageName());
			foto.setImageResource(defaultImageId);
			//intentar cargar la mini foto
			File imgFile = new File(Home.supplierPhotosDir+providerId+".jpg");
			if(imgFile.exists()){
		        Bitmap myBitmap = BitmapFactory.decodeFile(Home.supplierPhotosDir+providerId+".jpg");	
		        foto.setImageBitmap(myBitmap);
		        findViewById(R.id.logoProveCirculo).setVisibility(View.VISIBLE);
			}else{
				// With no cached file the whole logo view is hidden, so the placeholder set above
				// is not seen either.
				foto.setVisibility(View.GONE);
			}
			

		}


		
		new ArrayList();
		categoriesLayout =(LinearLayout) findViewById(R.id.verticalproveedores);
		// handler is assigned before the loading thread starts, because that thread is given this
		// activity and can run at once.
		handler = new CategoryMessageHandler(this);
		new Thread(new LoadCategoriesRunnable(this)).start();
		
		categoryTitle2 = (TextView) findViewById(R.id.nombreCate2);
		categoryTitle2.setVisibility(View.VISIBLE);
		categoryTitle2.setText(getResources().getString(R.string.categor_as));
		searchButton = (ImageView) findViewById(R.id.botonbuscar);
		searchButton.setVisibility(View.GONE);
		loadingBar = (ProgressBar) findViewById(R.id.cargando);
		// The progress bar is shown from the start, while the categories load.
		loadingBar.setVisibility(View.VISIBLE);
		searchBox = (EditText) findViewById(R.id.prod_campobuscar);
		searchBox.setHint(Home.context.getString(R.string.buscar_producto));
		clearSearchButton = (ImageView) findViewById(R.id.imagenBorrarBus);
		scrollView = (ScrollView) findViewById(R.id.scrollcategorias);
		categoriesList = (ListView) findViewById(R.id.listabusqueda);
		// Set again so that every new screen starts with the category list, not with search
		// results.
		searchIdle = true;
		SearchResultHandler searchHandler = new SearchResultHandler(this);
		
		//search box listeners
		searchButton.setOnClickListener(new CategoriasSearchToggleListener(this,searchHandler));
		searchBox.setOnEditorActionListener(new CategoriasSearchEditorListener(this));
		clearSearchButton.setOnClickListener(new SearchClearListener(this));	
		//carrito
		cartBadge = new CartBadge();
		// The supplier uuid is set before the badge creates its handler and footer, so both belong
		// to this supplier.
		cartBadge.supplierUuid = providerUuid;
		cartBadge.createHandler();
		cartBadge.addFooter(this,(ViewGroup)findViewById(R.id.datosProve),categoriesList);
		
		//volver a proveedores
		findViewById(R.id.icoVolver).setVisibility(View.VISIBLE);
		findViewById(R.id.icoVolver).setOnClickListener(new CategoriasCloseClickListener(this));
	}
	@Override
	public void onDestroy(){
		//remove from accounting
		new CartBadge();
		// Takes this activity out of cart-badge tracking before the framework tears it down.
		CartBadge.unregisterActivity(this);
		DebugLog.log("ondestroy", "actividad quitada");
		super.onDestroy();
	}	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so cart changes made on other screens show up here.
		cartBadge.refreshCount();
	}
	/**
	 * Handler for category loading, assigned in onCreate.
	 */
	Handler handler;
	
	
}
