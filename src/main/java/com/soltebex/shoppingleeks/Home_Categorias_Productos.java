/*
 * Lists the products of one category, named by the "categoriaid" intent extra, and lets the user
 * filter them by name. onCreate sets up the header, the search controls and, with the sendAll
 * right, a create-new footer. onResume rereads the category name and its products from
 * Home.database every time the screen comes back, builds Product objects and installs
 * productAdapter. Searching swaps in a second adapter over a filtered copy, and back press
 * restores productAdapter before it lets the activity close. The screen depends on static state in
 * Home (isForeground, accessRights, database, popupWindow) already being set.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Home_Categorias_Productos extends Activity {
	/**
	 * Full product list for the category, rebuilt by each onResume; filterProducts reads it but
	 * never changes it.
	 */
	ArrayList products;
	ListView productList;
	ProductAdapter productAdapter;
	String categoryId;
	Context context;
	private String categoryTitle;
	TextView categoryNameView;
	private ImageView searchButton;
	public EditText searchField;
	public ImageView clearSearchButton;
	public Boolean normalMode = true; // false while the search field is shown
	private CartBadge menuHelper;
	private Handler imageHandler, handler;
	private LinearLayout footerView;

	// Shows only the products whose name contains the search text
	static void filterProducts(Home_Categorias_Productos screen) {
		ArrayList filtered = new ArrayList();
		for (int i = 0; i < screen.products.size(); i++) {
			// The match is a case-insensitive substring test of secondName against the current
			// search text, so an empty search text keeps every product; for example "Leche Entera"
			// matches "ENT".
			if (((Product) screen.products.get(i)).secondName.toLowerCase()
					.contains(screen.searchField.getText().toString().toLowerCase())) {
				filtered.add(screen.products.get(i));
				((Product) filtered.get(filtered.size() - 1)).searchText = screen.searchField
						.getText().toString();
			}
		}
		// A fresh adapter replaces the list's adapter while productAdapter is left as it is, which
		// lets onBackPressed reinstall the full list without a new query.
		ProductAdapter filteredAdapter = new ProductAdapter(screen.context,
				R.id.nombre, filtered);
		screen.productList.setAdapter(filteredAdapter);
	}

	@Override
	public void onBackPressed() {
		// Back press handles one thing at a time, in this order: the shared Home popup, then the
		// search mode, and only after those the activity itself.
		if (Home.popupWindow != null && Home.popupWindow.isShowing()) {
			Home.popupWindow.dismiss();
			Home.popupShowing = false;
		} else {
			if (!normalMode) {
				// Leaving search clears the text, shows the category title again and puts back the
				// unfiltered adapter built by onResume.
				normalMode = true;
				searchField.setText("");
				searchField.setVisibility(View.GONE);
				categoryNameView.setVisibility(View.VISIBLE);
				clearSearchButton.setVisibility(View.GONE);
				productList.setAdapter(productAdapter);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_categorias_productos);

		findViewById(R.id.listaprods);

		Bundle extras = getIntent().getExtras();
		// An empty categoryId stands for products with no category: it skips the search and footer
		// setup below and makes onResume show the no-category title.
		categoryId = extras.getString("categoriaid");
		context = this;

		// Without Home in the foreground, the screen starts Home and finishes, returning before
		// any list, listener or view is set up.
		if (!Home.isForeground) {
			startActivity(new Intent(context, Home.class));
			Home_Categorias_Productos.this.finish();
			return;
		}

		productList = (ListView) findViewById(R.id.listaProductos);

		ImageView newButton = (ImageView) findViewById(R.id.bcrear);
		newButton.setOnClickListener(new ProductoNewListener(
				Home_Categorias_Productos.this));

		if (!Home.isForeground) {
			startActivity(new Intent(this, Home.class));
			finish();
			return;
		}

		// With the enabled right, the header shows a back icon and the logo area gets a click
		// listener; otherwise it shows the supplier logo, decoded from 0.jpg in the supplier photo
		// folder when that file exists, or else loaded by ImageLoader with that folder as its
		// cache.
		if (Home.accessRights.enabled) {
			ImageView ico = (ImageView) findViewById(R.id.icoVolver);
			ico.setVisibility(View.VISIBLE);
			LinearLayout logoButton = (LinearLayout) findViewById(R.id.botonLogo);
			logoButton.setOnClickListener(new ProductosHomeListener(
					Home_Categorias_Productos.this));
		} else {
			ImageView img = (ImageView) findViewById(R.id.logoProve);
			img.setVisibility(View.VISIBLE);
			ImageView circle = (ImageView) findViewById(R.id.logoProveCirculo);
			circle.setVisibility(View.VISIBLE);
			if (new File(Home.supplierPhotosDir + "0.jpg").exists()) {
				img.setImageBitmap(BitmapFactory.decodeFile(Home.supplierPhotosDir
						+ "0.jpg"));
			} else {
				ImageLoader imgLd = new ImageLoader();
				imgLd.setCacheFolder(Home.supplierPhotosDir);
				// The view is tagged with the same id, 1, that is passed as the first argument of
				// load.
				img.setTag(Integer.valueOf(1));
				imgLd.load(
						1,
						img,
						null,
						"0" + ".jpg",
						"https://imglogo.vendor.example/"
								+ "0"
								+ ".jpg?size=100f&bg=ffffffff");
			}
		}

		if (!categoryId.equals("")) {
			searchButton = (ImageView) findViewById(R.id.botonbuscar);
			searchButton.setVisibility(View.VISIBLE);
			searchField = (EditText) findViewById(R.id.prod_campobuscar);
			searchField.setHint(getString(R.string.buscar_producto));
			clearSearchButton = (ImageView) findViewById(R.id.imagenBorrarBus);
			searchField
					.addTextChangedListener(new ProductosSearchWatcher(this));
			searchButton.setOnClickListener(new ProductosSearchToggleListener(
					this));
			searchField
					.setOnEditorActionListener(new ProductosEditorActionListener(
							this));
			clearSearchButton.setOnClickListener(new ProductosClearSearchListener(
					this));

			// With the sendAll right the create button is shown, and a footer row is added to the
			// list whose click listener is given that button.
			if (Home.accessRights.sendAll) {

				ImageView imgAdd = (ImageView) findViewById(R.id.bcrear);
				imgAdd.setVisibility(View.VISIBLE);

				// setOnClickListener replaces the listener set on this same view earlier in
				// onCreate.
				imgAdd.setOnClickListener(new ProductoNuevoListener(this));

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				footerView = (LinearLayout) inflater.inflate(
						R.layout.include_botonnuevo, null);

				LinearLayout footerButton = (LinearLayout) footerView
						.findViewById(R.id.nuevofooter);
				footerButton.setOnClickListener(new ImageClickDelegateListener(this,
						imgAdd));
				TextView txt = (TextView) footerView
						.findViewById(R.id.tnuevofooter);
				txt.setText(getString(R.string.crearnuevoproducto));

				// The footer is added before any adapter is set, which happens later in onResume;
				// older Android versions reject addFooterView after setAdapter.
				productList.addFooterView(footerView);
			}
		}

		// Each Product built in onResume carries this handler, while the adapter gets imageHandler
		// from the CartBadge helper.
		handler = new ProductosRefreshHandler(this);

		menuHelper = new CartBadge();

		imageHandler = menuHelper.createHandler();

		menuHelper.addFooter(this, (ViewGroup) findViewById(R.id.listaprods),
				productList);

		View ico = findViewById(R.id.icoVolver);
		ico.setVisibility(View.VISIBLE);
		ico.setOnClickListener(new ProductosCloseListener(this));

	}

	@Override
	public void onDestroy() {
		CartBadge cartBadge = new CartBadge();
		cartBadge.unregisterActivity(this);
		DebugLog.log("ondestroy", "actividad quitada");
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		// Everything below runs on each resume, so coming back from another screen reloads the
		// category name and the products and installs a new adapter.
		products = new ArrayList();
		if (!categoryId.equals("")) {
			// Reads the name of the category row with this uuid; the same title is copied into
			// every Product built below.
			Cursor categoryRow = Home.database
					.rawQuery("select nombre from categorias where uuid=?",
							new String[] { categoryId });
			categoryRow.moveToFirst();
			categoryTitle = categoryRow.getString(categoryRow.getColumnIndex("nombre"));
			categoryRow.close();
		} else {
			categoryTitle = context.getResources().getText(
					R.string.__sincategoria__).toString();
		}
		categoryNameView = (TextView) findViewById(R.id.nombreCate);
		categoryNameView.setText(categoryTitle);

		super.onResume();

		RelativeLayout row = (RelativeLayout) findViewById(R.id.listaprods);

		// One row per product in the category, sorted by nombre2 ignoring case; correlated
		// subqueries add the online product and supplier ids, the photo flag, the supplier and
		// unit names, and the quantity of the first shopping-list entry with estado 0 and the same
		// nombre2. Absent values come back as NULL, which the cursor getters read as 0 for numbers
		// and null for strings.
		Cursor productRows = Home.database
				.rawQuery(
						"SELECT p.*, "
								+ "(SELECT idprodonline FROM prodsonlineimportados pi WHERE pi.uuidprodlocal=p.uuid) as idprodonline, "
								+ " (SELECT idprovonline FROM provsonlineimportados pvi WHERE pvi.uuidprovlocal=p.proveedoruuid) as idprovonline, "
								+ " (SELECT tienefoto FROM prodsonlineimportados pi WHERE pi.uuidprodlocal=p.uuid) as tienefoto, "
								+ " (SELECT nombre FROM proveedores where uuid=p.proveedoruuid LIMIT 0,1) AS pv_nombre,"
								+ " (SELECT nombre FROM unidades where uuid=p.unidaduuid LIMIT 0,1) AS u_nombre,"
								+ " (SELECT cantidad FROM listacompra where nombre2=p.nombre2 and estado=0 LIMIT 0,1) as lc_cantidad "
								+ "FROM productos p "
								+ " WHERE p.categoriauuid= ?"
								+ " ORDER BY p.nombre2 COLLATE NOCASE ASC",
						new String[] { categoryId });
		if (productRows.getCount() > 0) {
			productRows.moveToFirst();
			while (!productRows.isAfterLast()) {
				Boolean hasPhoto = false;

				if (productRows.getLong(productRows.getColumnIndex("tienefoto")) > 0) {
					hasPhoto = true;
				}

				// An idprodonline of 0 (no import row) marks a product that exists only locally.
				int onlineProdId = productRows.getInt(productRows.getColumnIndex("idprodonline"));
				Long localPhotoTime = productRows.getLong(productRows
						.getColumnIndex("tiempofotoperso"));

				// A local-only product has a photo only when tiempofotoperso is positive; an
				// imported one has a photo when tienefoto or tiempofotoperso is positive. Example:
				// idprodonline 12, tienefoto 0, tiempofotoperso 5 gives true; idprodonline 0,
				// tienefoto 1, tiempofotoperso 0 gives false.
				if (onlineProdId == 0) {
					hasPhoto = (localPhotoTime > 0) ? true : false;
				} else {
					if (localPhotoTime > 0)
						hasPhoto = true;
				}

				Product product = new Product();

				product.productId = productRows.getString(productRows.getColumnIndex("uuid"));
				product.name = productRows.getString(productRows.getColumnIndex("nombre1"));
				product.secondName = productRows.getString(productRows.getColumnIndex("nombre2"));
				product.price = productRows.getFloat(productRows.getColumnIndex("precio"));
				product.status = productRows.getInt(productRows.getColumnIndex("vecescomprado"));
				product.quantity = productRows.getFloat(productRows.getColumnIndex("lc_cantidad"));

				product.localProviderId = productRows.getString(productRows
						.getColumnIndex("proveedoruuid"));
				product.providerName = productRows.getString(productRows.getColumnIndex("pv_nombre"));

				product.categoryName = categoryTitle;
				product.unitName = productRows.getString(productRows.getColumnIndex("u_nombre"));

				product.isOnline = (onlineProdId > 0 ? true : false);
				product.hasPhoto = hasPhoto;
				// hasSheet needs both an online id and a photo; for example idprodonline 5 with no
				// photo gives false.
				product.hasSheet = (onlineProdId == 0 || !hasPhoto ? false : true);

				product.onPromotion = false;
				product.onlineId = productRows.getLong(productRows.getColumnIndex("idprodonline"));
				product.ownerId = productRows.getInt(productRows.getColumnIndex("idprovonline"));

				product.handler = handler;
				product.notes = productRows.getString(productRows.getColumnIndex("notas"));
				product.displayMode = 3;

				products.add(product);

				productRows.moveToNext();
			}
		}
		productRows.close();

		// The adapter is kept in productAdapter so that leaving search can show this list again
		// without querying.
		productAdapter = new ProductAdapter(context, R.id.nombre, products);
		productAdapter.handler = imageHandler;
		productAdapter.anchorView = row;
		productList.setAdapter(productAdapter);

	}
}
