/*
 * Lists the products of one supplier category, page by page, and lets the user search them.
 * onCreate reads the supplier, category and naming extras and sets the titles and logo. Then it
 * either loads page 1 in the background, when a user is logged in, or puts a name form into the
 * list header. loadPage shows the spinner and starts a worker thread; updatePageLabel builds the
 * page label from currentPage and totalPages. Back closes the secondary popup first, then the main
 * popup, then a running search, and only after that the screen itself.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class Home_Proveedores_Zona_Productos extends Activity {
	private CartBadge cartBadge;

	/**
	 * Static, so each new instance overwrites it in onCreate.
	 */
	public static Context context;

	JSONObject providerJson;
	Integer providerId;
	String providerUuid;
	Integer categoryId;
	ArrayList productList;	
	ArrayList searchResults;
	Boolean hasPhoto;
	public Boolean searchIdle = true;
	public Boolean hasPagination=false;
	public boolean isBrand = false;
	Boolean fromZone;
	public EditText searchBox;
	public ImageView clearSearchButton;
	public ImageView searchButton;
	private TextView pageLabel;
	private TextView categoryTitle;
	private TextView categoryTitle2;
	public ProgressBar loadingBar;
	public LinearLayout pagination;
	Handler messageHandler;
	Handler handler;
	ListView productListView;
	ListView searchListView;
	View productsContainer;
	ProductAdapter productAdapter;
	ProductAdapter searchAdapter;
	/**
	 * The cart badge's handler; onBackPressed sends it a message after closing the main popup.
	 */
	public Handler uiHandler;
	/**
	 * Page numbers start at 1; together with totalPages this builds the label in updatePageLabel.
	 */
	int currentPage = 1;
	int totalPages;
	/**
	 * Static header view placed above the product list; each onCreate replaces it with a new view.
	 */
	private static RelativeLayout header;
	String providerName;
	String categoryName;
	/**
	 * When not empty, it replaces the category title and hides the second title line.
	 */
	String forcedName = "";
	
	@Override
	public void onBackPressed(){		
		// The secondary popup is checked first. A failed dismiss finishes the activity, and in
		// every case the flag is cleared and back goes no further.
		if (Home.secondaryPopup!=null && Home.secondaryPopup.isShowing()) {
			try {
				Home.secondaryPopup.dismiss();
			} catch (Exception e) {
				finish();
			}				
			Home.secondaryPopupShowing = false;
			return;
		}else if(Home.popupWindow!=null && Home.popupWindow.isShowing()){
			//cerrar el pup normal
			try {
				Home.popupWindow.dismiss();					
			} catch (Exception e) {
				finish();
			} 
			Home.popupShowing=false;
			//actualizar contador
			uiHandler.sendEmptyMessage(0);	
			return;
		}		
		// While search results are showing, back does what the clear button does instead of
		// closing.
		if (!searchIdle) {
			clearSearchButton.performClick();
		}else{
			finish();
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (R.layout.layout_menu_proveedores_online_productos);
		productsContainer = findViewById(R.id.listaprods);
		context=this;
		// Only the foreground flag is checked here, not accessRights.
		if(!Home.isForeground){
			Intent intent = new Intent(context, Home.class);
			startActivity(intent);
			finish();
			return;
		}

        productList = new ArrayList();
		productListView = (ListView)findViewById (R.id.listaProductos);
		searchListView = (ListView) findViewById(R.id.listaBusqueda);
		// The empty header is added before any adapter is set, which older Android versions
		// require. It later holds the name form when nobody is logged in.
		header = new RelativeLayout(this);
		productListView.addHeaderView(header);
		productListView.setHeaderDividersEnabled(false);
		providerId = getIntent().getExtras().getInt("proveedorid");
		providerUuid = getIntent().getExtras().getString("proveedoruuid");
		categoryId=getIntent().getExtras().getInt("categoriaid");
		providerName =getIntent().getExtras().getString("nombreprove");
		categoryName =getIntent().getExtras().getString("nombreprove");
		categoryName =getIntent().getExtras().getString("nombrecate");
		forcedName = "";
		try {
			// The default "" covers a missing extra; the catch is a second fallback to the same
			// value.
			forcedName=getIntent().getExtras().getString("nombreforzado", "");
		} catch (Exception e) {
			forcedName="";
		}
		hasPhoto = getIntent().getExtras().getBoolean("tienefoto");
		fromZone = getIntent().getExtras().getBoolean("desdezona");
		Boolean cameFromOffers=getIntent().getExtras().getBoolean("directofertas");
		if (getIntent().getExtras().getBoolean("esmarca")) {
			isBrand = getIntent().getExtras().getBoolean("esmarca");
		}
		

		pageLabel=(TextView)findViewById(R.id.horizontalpaginas);
		searchButton = (ImageView) findViewById(R.id.botonbuscar);
		loadingBar = (ProgressBar) findViewById(R.id.cargando);
		loadingBar.setVisibility(View.VISIBLE);
		searchBox = (EditText) findViewById(R.id.prod_campobuscar);
		searchBox.setHint(getString(R.string.buscar_productos));
		clearSearchButton = (ImageView) findViewById(R.id.imagenBorrarBus);
		pagination = (LinearLayout) findViewById(R.id.paginacion);	
		searchIdle = true;		
		categoryTitle = (TextView) findViewById(R.id.nombreCate);
		categoryTitle.setText("Catálogo completo");
		// The logo and the second title line are set only for a real supplier, meaning a non-zero
		// id.
		if (providerId!=0) {

			if (hasPhoto){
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
			}


			categoryTitle2 = (TextView) findViewById(R.id.nombreCate2);
			categoryTitle2.setVisibility(View.VISIBLE);
			categoryTitle2.setText(categoryName);
		}
		// A non-empty forced name replaces the title set above and hides the category line.
		if (!forcedName.equals("")) {
			categoryTitle.setText(forcedName);
			categoryTitle2.setVisibility(View.GONE);
		}
		handler = new ProductosMessageHandler(this);
		// When logged in, page 1 loads in the background. When not, the spinner is hidden and the
		// name form is inflated into the list header. An adapter over the still empty productList
		// is then set so the header is displayed.
		if (!Home.userLogin.equals("")) {
			loadPage(1);
		}else{
			loadingBar.setVisibility(View.GONE);
			View inf = LayoutInflater.from(context).inflate(R.layout.include_pedirnombre,
					null);
			TextView continueButton = (TextView) inf.findViewById(R.id.continuarcp);

			final EditText name = (EditText) inf.findViewById(R.id.nombre);			
			continueButton.setOnClickListener(new ProductosSearchClickListener(this, name));
			//lista prods
		
			header.addView(inf);
			productAdapter = new ProductAdapter(context, R.id.nombre, productList);
			productAdapter.anchorView = productsContainer;
			productListView.setAdapter(productAdapter);
		}
		messageHandler = new ProductPageHandler(this);

		cartBadge = new CartBadge();
		cartBadge.supplierUuid = providerUuid;
		// The handler returned by the badge is kept as uiHandler so onBackPressed can ask it to
		// refresh the count.
		uiHandler = cartBadge.createHandler();			
		cartBadge.addFooter(this,(ViewGroup)findViewById(R.id.listaprods),productListView);
	
			
		// A separate worker thread fetches the online products, apart from the page loads started
		// by loadPage.
		new Thread(new OnlineProductsFetcher(this)).start();
		 
		
		ZonaProductosSearchHandler searchHandler = new ZonaProductosSearchHandler(this);
		
		searchButton.setOnClickListener(new SearchButtonClickListener(this,searchHandler));
		searchBox.setOnEditorActionListener(new ZonaProductosSearchEditorListener(this));
		clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
		findViewById(R.id.icoVolver).setVisibility(View.VISIBLE);
		 findViewById(R.id.icoVolver).setOnClickListener(new CloseActivityClickListener(this));
		

	}	
	
	@Override
	public void onDestroy(){
		//unregister activity for carts accounting
		new CartBadge();
		CartBadge.unregisterActivity(this);
		DebugLog.log("ondestroy", "actividad quitada");
		super.onDestroy();
	}
	
	/**
	 * onCreate calls it with 1. Each call starts a new thread, so calls that overlap run at the
	 * same time.
	 */
	public final void loadPage(int page){
		loadingBar.setVisibility(View.VISIBLE);
		new Thread(new ProductosPageRunnable(this, page)).start();
	}
	public final void updatePageLabel(){		
		// For example, currentPage 2 and totalPages 5 give the pagina string, 2, the _de_ string
		// and 5, separated by spaces. The list then scrolls back to the first row below the
		// header.
		pageLabel.setText(getString(R.string.pagina)+" "+String.valueOf(currentPage)+" "+getString(R.string._de_)+" "+String.valueOf(totalPages));	
		productListView.setSelectionAfterHeaderView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	
}
