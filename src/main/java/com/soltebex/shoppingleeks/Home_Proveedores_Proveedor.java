/*
 * Shows the hub screen for one provider: its name, its logo when it has an online id, and four
 * pads for brochure, offers, catalogue and usual products, each with a count. The brochure, offer
 * and catalogue counts live in static fields. onResume uses them directly when countsLoaded is set
 * and access rights are disabled; otherwise it starts loadCountsAsync with countsHandler, a
 * StatusHandler holding the three count views. The usual-products count is read from the productos
 * table on every resume. The update*Button methods turn each count into a highlighted pad or a
 * dialog listener, and takePendingJump then clicks the pad that the "irA" extra asked for.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public class Home_Proveedores_Proveedor extends Activity {
	
	String providerName;
	String providerUuid;
	/**
	 * Static, so once set it lasts across instances of this screen. onResume relies on it only
	 * while access rights are disabled.
	 */
	public static Boolean countsLoaded=false;
	/**
	 * Overwritten by each onCreate.
	 */
	public static Context context;

	public static int onlineId;
	
	/**
	 * Empty means there is no cover, and updateFolletoButton then loads no image.
	 */
	public static String coverFileName=""; 
	
	/**
	 * The counts stay null until they are loaded. The update*Button methods call intValue on them,
	 * so they must be set first.
	 */
	public static Integer catalogCount;
	
	
	public static Integer offerCount;
	public static Integer pageCount;
	
	/**
	 * Each call starts a new plain thread, so every resume without cached counts starts another
	 * load.
	 */
	public static void loadCountsAsync(Handler handler){
		new Thread(new LoadDataTask(handler)).start();
	}


	/**
	 * Assigned in onCreate and passed by onResume to loadCountsAsync.
	 */
	private static Handler countsHandler;
	
	public static void loadCountsWithContext(Handler handler, Context context){
		new Thread(new FetchComercialesTask(context, null)).start();
    }
	
	
	/**
	 * Comes from the "irA" extra and is consumed once by clicking the matching pad: in onResume when
	 * the counts are cached, else in StatusHandler once they arrive.
	 */
	int pendingAction; //0 nada, 1 folleto, 2 catalogo, 3 oferta
	
	/**
	 * Reads pageCount directly, so it must only run once the counts are set. A count of 0 gets a
	 * dialog listener. Otherwise the pad is highlighted and the cover image is shown from the
	 * cache first, then loaded through ImageLoader into the same cache folder.
	 */
	final void updateFolletoButton(){
		if (pageCount.intValue()==0){
			//no tiene folleto
			(findViewById(R.id.pad_folleto)).setOnClickListener(new NoFolletoDialogListener(this));
		}else{
			//destacado
			ImageView iv=(ImageView)(findViewById(R.id.img_numjpgs));
			// The same highlight colours are used for every pad that has content.
			iv.setBackgroundResource(R.color.verdepuerrotrans10);
			iv.setColorFilter(getResources().getColor(R.color.verdepuerro));
			(findViewById(R.id.pad_folleto)).setOnClickListener(
				new OffersCatalogClickListener(this)		
			);	
			if (!coverFileName.equals("")){
				final ProgressBar pb= (ProgressBar)findViewById(R.id.cargandoPortada);
				//cargador

				final ImageView imgView=(ImageView)findViewById(R.id.portadafolleto);
	
				File file = new File(Home.supplierPhotosDir+coverFileName);
	
				if (file!=null){
					if (file.exists()){
						Bitmap img;
					        try {
								img= BitmapFactory.decodeFile(Home.supplierPhotosDir+coverFileName);
								imgView.setImageBitmap(img);
					        } catch (Exception e) {
								e.printStackTrace();
							}  
					}
				}
				final ImageLoader imageLoader= new ImageLoader();
				imageLoader.setCacheFolder(Home.supplierPhotosDir);
				imgView.setTag(1);
				// The remote address is a fixed base followed by the same file name used for the
				// cache.
				final String addressCover="https://www.catalog-host.example/app/imgcat/"+coverFileName;
				imageLoader.load(1, imgView,pb,coverFileName,addressCover);
			}
		}	
	}
	
	
	
	/**
	 * offerCount must be set. Zero gives a dialog listener; any other value highlights the pad and
	 * opens the offer products.
	 */
	final void updateOffersButton(){
		if (offerCount.intValue()==0){
			//no tiene oferta
			(findViewById(R.id.pad_ofertas)).setOnClickListener(new NoOffersDialogListener(this));
		}else{
				//destacado
			
			ImageView iv=(ImageView)(findViewById(R.id.img_numofertas));
			iv.setBackgroundResource(R.color.verdepuerrotrans10);
			iv.setColorFilter(getResources().getColor(R.color.verdepuerro));
			(findViewById(R.id.pad_ofertas)).setOnClickListener(
				new OffersProductsClickListener(this)
			);
		}
	}
	
	/**
	 * catalogCount must be set. Zero gives a dialog listener; any other value highlights the pad
	 * and opens the categories.
	 */
	final void updateCatalogButton(){
		if (catalogCount.intValue()==0){
			//no tiene catalogo
			(findViewById(R.id.pad_catalogo)).setOnClickListener(new NoProductsDialogListener(this));
		}else{
			ImageView iv=(ImageView)(findViewById(R.id.img_numcatalogo));
			iv.setBackgroundResource(R.color.verdepuerrotrans10);
			iv.setColorFilter(getResources().getColor(R.color.verdepuerro));
			//destacado
			(findViewById(R.id.pad_catalogo)).setOnClickListener(
				new CategoriesIntentListener(this)
			);
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_proveedores_proveedor);

		context = this;
		
		if (Home.isForeground==false){
			startActivity(new Intent(context, Home.class));
			finish();
			return;
		}
		
		try{
			// Missing extras or a missing key leave providerUuid as "", which means no provider.
			providerUuid=getIntent().getExtras().getString("proveedoruuid");
			if (providerUuid==null) providerUuid="";
		}catch (Exception ex){
			providerUuid="";
			ex.printStackTrace();
		}
		
		pendingAction=0;
		try{
			// getInt returns 0 for a missing key. The catch only runs when the extras themselves
			// are absent.
			pendingAction=getIntent().getExtras().getInt("irA");
		}catch (Exception ex){
			pendingAction=0;
			ex.printStackTrace();
		}
		
		DebugLog.log("irA", String.valueOf(pendingAction));
		
		if (pendingAction!=0){
			// The full-screen loading view covers the pads until takePendingJump hides it.
			findViewById(R.id.cargando_pantalla).setVisibility(View.VISIBLE);
		}
		
		onlineId=0;
		if (providerUuid.equals("")){
			// Without a uuid and with access rights disabled, the provider is looked up by its
			// imported online id, bound as the string "0". With rights enabled, the title shows
			// the no-provider text instead.
			if (Home.accessRights.enabled==false){
				String[] params = new String[1];
				params[0]="0";
				String sql="SELECT p.*,po.idprovonline poid FROM proveedores p LEFT JOIN provsonlineimportados po ON po.uuidprovlocal=p.uuid WHERE po.idprovonline=?";
				Cursor c = Home.database.rawQuery(sql, params);
				c.moveToFirst();
				onlineId = c.getInt(c.getColumnIndex("poid"));
				providerName=c.getString(c.getColumnIndex("nombre"));
				String contact=c.getString(c.getColumnIndex("contacto"));
				c.close();
			}else{
				providerName= context.getResources().getText(R.string.__sinproveedor__).toString();
			}
		}else{
	    	String sql="SELECT p.*,po.idprovonline poid FROM proveedores p LEFT JOIN provsonlineimportados po ON po.uuidprovlocal=p.uuid WHERE p.uuid=?";
	    	Cursor c = Home.database.rawQuery(sql, new String[]{providerUuid});
	    	c.moveToFirst();
	    	// poid is null for a provider without an imported record, so onlineId stays 0 and no
	    	// logo is shown.
	    	onlineId=c.getInt(c.getColumnIndex("poid"));
	    	providerName=c.getString(c.getColumnIndex("nombre"));
	    	String contact=c.getString(c.getColumnIndex("contacto"));
	    	c.close();
		}
		((TextView)findViewById(R.id.nombreCate)).setText(providerName);
		
		// The logo is read from supplierPhotosDir/<id>.jpg when cached. If not, ImageLoader is asked
		// for it under that same file name in that folder.
		if (onlineId>0){
			ImageView logoProve =(ImageView)findViewById(R.id.logoProve);
			logoProve.setVisibility(View.VISIBLE);
			findViewById(R.id.logoProveCirculo).setVisibility(View.VISIBLE);
			if (new File(Home.supplierPhotosDir+String.valueOf(onlineId)+".jpg").exists() ){
            	Bitmap img=BitmapFactory.decodeFile(Home.supplierPhotosDir+String.valueOf(onlineId)+".jpg");
    			logoProve.setImageBitmap(img);
    		}else{
    			ImageLoader imageLoader= new ImageLoader();
    			imageLoader.setCacheFolder(Home.supplierPhotosDir);
    			logoProve.setTag(1);
    			imageLoader.load(1, logoProve, null, onlineId+".jpg", "https://imglogo.catalog-host.example/"+onlineId+".jpg?size=100f&bg=ffffffff");
    		}
		}
		
		//numjpgs
		TextView pagesView = (TextView)findViewById(R.id.numjpgs);
		TextView offersView = (TextView)findViewById(R.id.numofertas);
		TextView catalogView = (TextView)findViewById(R.id.numcatalogo);
		
		// The handler is kept in a static field and reused by every onResume of this instance.
		countsHandler = new StatusHandler(Home_Proveedores_Proveedor.this,pagesView,offersView,catalogView);
		
		 new CartBadge();
		 // This registration is undone in onDestroy.
		 CartBadge.registerActivity(this);
		
		findViewById(R.id.icoVolver).setVisibility(View.VISIBLE);   
		findViewById(R.id.icoVolver).setOnClickListener(new CloseClickListener(this));
	}
	
   
    public void onDestroy(){
    	new CartBadge();
    	CartBadge.unregisterActivity(this);
        DebugLog.log("ondestroy", "actividad quitada");
        
        super.onDestroy();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// The counts are reused only when they are already loaded and access rights are disabled;
		// otherwise they are loaded again on each resume.
		boolean countsCached = Home.accessRights.enabled==false && countsLoaded==true;
		if (countsCached){
			TextView pagesView = (TextView)findViewById(R.id.numjpgs);
			TextView offersView = (TextView)findViewById(R.id.numofertas);
			TextView catalogView = (TextView)findViewById(R.id.numcatalogo);
			
			// Each label is the count followed by a lowercased word. For example, 3 pages gives "3
			// " plus the lowercased paginas string.
			pagesView.setText(pageCount.toString()+" "+ getResources().getString(R.string.paginas).toLowerCase());
			offersView.setText(offerCount.toString()+" "+getResources().getString(R.string.productos).toLowerCase());
			catalogView.setText(catalogCount.toString()+" "+getResources().getString(R.string.productos).toLowerCase());
			
			findViewById(R.id.cargando_numjpgs).setVisibility(View.GONE);
			findViewById(R.id.cargando_numcatalogo).setVisibility(View.GONE);
			findViewById(R.id.cargando_numofertas).setVisibility(View.GONE);
			 
			pagesView.setVisibility(View.VISIBLE);
			offersView.setVisibility(View.VISIBLE);
			catalogView.setVisibility(View.VISIBLE);
			
			updateFolletoButton();
			updateOffersButton();
			updateCatalogButton();
		}else{
			loadCountsAsync(countsHandler);
		}
		
		//numhabituales
		TextView habituales = (TextView)findViewById(R.id.numhabituales);
		Cursor cur;
		// Only the row count is used. With an empty providerUuid, it counts products whose
		// proveedoruuid is "".
		String sql = "SELECT p.*  FROM productos p  WHERE proveedoruuid= ? ORDER BY p.nombre2 COLLATE NOCASE ASC";
		cur = Home.database.rawQuery(sql, new String[]{providerUuid});
		String returnData = cur.getCount()+" "+ getResources().getString(R.string.productos);
		habituales.setText(returnData.toLowerCase());
		// One or more products highlight the pad and open the product list. With none, the pad
		// turns grey and either links to adding products (with the sendAll right) or shows a
		// dialog.
		if (cur.getCount()>0){
			//activar pad
			ImageView iv=(ImageView)(findViewById(R.id.img_numhabituales));
			iv.setBackgroundResource(R.color.verdepuerrotrans10);
			iv.setColorFilter(getResources().getColor(R.color.verdepuerro));
			(findViewById(R.id.pad_habituales)).setOnClickListener(new ProductsButtonListener(this));
			
		}else{
			ImageView iv=(ImageView)(findViewById(R.id.img_numhabituales));
			iv.setBackgroundResource(R.color.grisclarofondo);
			iv.setColorFilter(getResources().getColor(R.color.grismenuprin));
			if (Home.accessRights.sendAll==true){
				(findViewById(R.id.pad_habituales)).setOnClickListener(
					new ProductsLinkListener(this)
				);
			}else{
				(findViewById(R.id.pad_habituales)).setOnClickListener(
						new NoAddedProductsDialogListener(this)
				);
			}
		}
		
		// With cached counts this resume has attached the pads' listeners, so the jump is taken
		// now; otherwise StatusHandler takes it once the counts arrive.
		if (countsCached){
			takePendingJump();
		}
	}

	/**
	 * Clicks the pad that the "irA" extra asked for. The pads' listeners must be attached.
	 * pendingAction is reset so later resumes and count loads do not repeat the jump.
	 */
	void takePendingJump(){
		// A pendingAction outside 1 to 3 changes nothing, and the loading view stays as it was.
		if (pendingAction==1){
			(findViewById(R.id.pad_folleto)).performClick();
			(findViewById(R.id.cargando_pantalla)).setVisibility(View.GONE);
			pendingAction=0;
		}else if (pendingAction==2){
			(findViewById(R.id.pad_catalogo)).performClick();
			(findViewById(R.id.cargando_pantalla)).setVisibility(View.GONE);
			pendingAction=0;
		}else if (pendingAction==3){
			(findViewById(R.id.pad_ofertas)).performClick();
			(findViewById(R.id.cargando_pantalla)).setVisibility(View.GONE);
			pendingAction=0;
		}
		
}

	
}
