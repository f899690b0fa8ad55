/*
 * Lists suppliers from Home.database, with a leading "no supplier" row when some products have
 * none, and lets the user search them by name. onCreate sets up views and listeners, registers
 * with CartBadge and sets the static needsReload flag. onResume rebuilds supplierItems only while
 * that flag is set and then clears it, so a reload can be forced by setting the flag before this
 * screen resumes. Static fields (brands, infoPopup, anchorLayout, parentActivity) let static
 * methods and Home_Marcas_Ficha reach the most recently created instance, so showInfoPopup and
 * closeActivity need onCreate to have run first.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Home_Proveedores extends Activity {

	Context context;
	ProveedoresAdapter supplierAdapter, secondaryAdapter;
	BrandAdapter brandAdapter;
	public ArrayList supplierItems, allSupplierItems;
	public static ArrayList brands;
	/**
	 * filterSuppliers shows its filtered adapter only while viewMode is 3, the starting value.
	 */
	public int viewMode = 3;
	/**
	 * False while search is open; showSupplierList itself sets it to false, so onBackPressed must
	 * set it back to true after calling it.
	 */
	public Boolean topLevel = true;

	ListView supplierList;
	public TextView favoritesCount, zoneCount;
	private ImageView searchButton;
	public EditText searchField;
	public ImageView clearSearchButton;
	ImageView addButton, unlockButton;
	private LinearLayout footerView;

	RelativeLayout zoneButton;
	private TextView titleText;

	/**
	 * Set by onCreate and checked once by onResume; while it is false, resuming keeps the current
	 * list.
	 */
	public static Boolean needsReload = false;
	private static boolean popupShowing = false;
	public static int selectedIndex;
	public static PopupWindow infoPopup;
	private static RelativeLayout anchorLayout; // TO PUT THE POPUP WINDOW IN
												// THE ACTIVITY
	private static Activity parentActivity;

	public static void closeActivity() {
		// Finishes the instance stored by the latest onCreate; before any onCreate parentActivity
		// is unset.
		parentActivity.finish();
	}

	protected static void showInfoPopup(String titulo, String informacion) {

		// The flag is set first so that onBackPressed dismisses the popup instead of closing the
		// screen.
		popupShowing = true;

		View itemLayout = Home.inflater.inflate(R.layout.popup_informacion,
				null);

		// The popup takes Home.screenWidth as width and full parent height and is centred over
		// anchorLayout; with outside touches off, it closes through the close text or back press.
		infoPopup = new PopupWindow(itemLayout, Home.screenWidth,
				LayoutParams.MATCH_PARENT);

		infoPopup.setOutsideTouchable(false);
		infoPopup.setAnimationStyle(R.style.animacion_pop_viene_va);
		infoPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		infoPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		infoPopup.showAtLocation(anchorLayout, Gravity.CENTER, 0, 0);

		TextView tv = (TextView) itemLayout.findViewById(R.id.pi_titulo);
		tv.setText(titulo);

		tv = (TextView) itemLayout.findViewById(R.id.pi_info);
		tv.setText(informacion);

		tv = (TextView) itemLayout.findViewById(R.id.pi_cerrar);
		tv.setOnClickListener(new ProveedoresDismissListener());

	}

	// Leaves search mode and shows the full supplier list again
	final void showSupplierList() {

		// Unlock and add are shown only where the rights allow, using the same checks as onCreate:
		// enabled or autoSync for unlock, enabled or sendAll for add.
		if (Home.accessRights.enabled || Home.accessRights.autoSync) {
			unlockButton.setVisibility(View.VISIBLE);
		}

		if (Home.accessRights.enabled || Home.accessRights.sendAll) {
			addButton.setVisibility(View.VISIBLE);
		}

		View ln = findViewById(R.id.logoynombre);
		ln.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchField.setVisibility(View.GONE);
		clearSearchButton.setVisibility(View.GONE);
		// The keyboard is hidden through the search field's window token before the full list is
		// installed.
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		topLevel = false;
		// A new adapter over the whole supplierItems replaces any filtered one.
		supplierAdapter = new ProveedoresAdapter(context, R.id.nombre,
				this.supplierItems);
		supplierList.setAdapter(supplierAdapter);
	}

	// Shows only the suppliers whose name contains the search text
	static void filterSuppliers(Home_Proveedores proveedores) {

		// Case-insensitive substring match on title, so an empty search text keeps every supplier;
		// for example "Frutas Sol" matches "SOL".
		ArrayList filtered = new ArrayList();
		for (int i = 0; i < proveedores.supplierItems.size(); i++) {
			if (((ProveedorItem) proveedores.supplierItems.get(i)).title.toLowerCase()
					.contains(proveedores.searchField.getText().toString().toLowerCase())) {
				filtered.add(proveedores.supplierItems.get(i));
			}
		}
		proveedores.supplierAdapter = new ProveedoresAdapter(proveedores.context, R.id.nombre,
				filtered);
		// The filtered adapter is always stored in supplierAdapter but only shown while viewMode
		// is 3.
		if (proveedores.viewMode == 3) {
			proveedores.supplierList.setAdapter(proveedores.supplierAdapter);
		}

		ArrayList filteredAll = new ArrayList();
		for (int i = 0; i < proveedores.allSupplierItems.size(); i++) {
			if (((ProveedorItem) proveedores.allSupplierItems.get(i)).title.toLowerCase()
					.contains(proveedores.searchField.getText().toString().toLowerCase())) {
				filteredAll.add(proveedores.allSupplierItems.get(i));
			}
		}

	}

	@Override
	public void onBackPressed() {

		// CERRAR LA BUSQUEDA SI HAY Y VOLVER PARA ATRAS

		if (!topLevel) {

			showSupplierList();
			topLevel = true;
		} else {
			if (popupShowing) {
				popupShowing = false;
				infoPopup.dismiss();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_proveedores);
		// anchorLayout and parentActivity are static, so they point to this newest instance from
		// here on.
		anchorLayout = (RelativeLayout) findViewById(R.id.idsobremenu);
		context = this;
		parentActivity = this;

		// Go back to Home when its state is missing
		if (Home.context == null || Home.context.equals(null) || Home.accessRights==null) {
			startActivity(new Intent(context, Home.class));
			Home_Proveedores.this.finish();
			return;
		}

		supplierItems = new ArrayList();
		allSupplierItems = new ArrayList();
		// brands is recreated empty on each create and is read by Home_Marcas_Ficha.
		brands = new ArrayList();

		supplierList = (ListView) findViewById(R.id.listaProveedores);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.botonmisproves);
		zoneButton = (RelativeLayout) findViewById(R.id.botonproveszona);

		supplierList.setOnTouchListener(new ProveedoresGestureHandler(this,
				context, layout));

		searchButton = (ImageView) findViewById(R.id.botonbuscar);
		searchButton.setVisibility(View.VISIBLE);

		searchField = (EditText) findViewById(R.id.prod_campobuscar);
		searchField.setHint(getString(R.string.buscar_proveedores));
		clearSearchButton = (ImageView) findViewById(R.id.imagenBorrarBus);
		searchField
				.addTextChangedListener(new ProveedoresSearchWatcher(this));
		supplierList.setFooterDividersEnabled(false);
		favoritesCount = (TextView) findViewById(R.id.numfavoritos);
		zoneCount = (TextView) findViewById(R.id.numenmizona);
		// An empty vertical footer is added before any adapter is set, with footer dividers turned
		// off so no divider is drawn above it.
		footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.VERTICAL);
		supplierList.addFooterView(footerView);

		LinearLayout ln = (LinearLayout) findViewById(R.id.botonLogo);
		ln.setOnClickListener(new ProveedoresBackClickListener(this));

		titleText = (TextView) findViewById(R.id.nombreCate);
		titleText.setText(getString(R.string.Proveedores));

		searchButton
				.setOnClickListener(new ProveedoresSearchToggleListener(this));

		searchField
				.setOnEditorActionListener(new ProveedoresEditorActionListener(
						this));

		clearSearchButton
				.setOnClickListener(new ProveedoresRefreshListener(this));

		addButton = (ImageView) findViewById(R.id.bcrear);

		if (Home.accessRights.enabled || Home.accessRights.sendAll) {
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(new ProveedorNewClickListener(this));

		}

		unlockButton = (ImageView) findViewById(R.id.bdesbloquear);

		if (Home.accessRights.enabled || Home.accessRights.autoSync) {
			unlockButton.setVisibility(View.VISIBLE);
			unlockButton
					.setOnClickListener(new ProveedorUnlockClickListener(this));
		}

		new CartBadge();
		CartBadge.registerActivity(this);

		// Makes the first onResume load the list.
		needsReload = true;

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
		SyncState sets = Home.accessRights;
		super.onResume();

		if (needsReload) {
			needsReload = false;
			// The list is cleared first because each reload appends its rows to this same list.
			supplierItems.clear();

			// Counts products whose proveedoruuid is the empty string; rows where it is NULL fail
			// the = test and are not counted.
			Cursor c = Home.database
					.rawQuery(
							"SELECT COUNT(uuid) FROM productos WHERE proveedoruuid=''",
							null);
			c.moveToFirst();
			// The "no supplier" row is only added when some product has an empty proveedoruuid.
			// Its productCount holds that product count.
			if (c.getInt(0) > 0) {
				ProveedorItem row = new ProveedorItem();
				row.title = getString(R.string.sinproveedor);
				row.onlineId = 0;
				row.uuid = "";
				row.productCount = c.getInt(0);
				row.hasPhoto = false;
				row.isNew = false;
				supplierItems.add(row);
			}

			// The LEFT JOIN keeps suppliers that were never imported. Their poid is NULL, which
			// reads as 0, so hasPhoto stays false.
			c = Home.database
					.rawQuery(
							"SELECT p.*,po.idprovonline poid, (SELECT COUNT(uuid) FROM productos pr where pr.proveedoruuid=p.uuid) numprods "
									+ "FROM proveedores p "
									+ "LEFT JOIN provsonlineimportados po ON po.uuidprovlocal=p.uuid "
									+ "ORDER BY p.nombre COLLATE NOCASE ASC",
							null);

			DebugLog.log("numproves", String.valueOf(c.getCount()));
			c.moveToFirst();
			// With no suppliers the loop body never runs, since an empty cursor reports
			// isAfterLast as true.
			while (!c.isAfterLast()) {
				ProveedorItem row = new ProveedorItem();
				row.title = c.getString(c.getColumnIndex("nombre"));
				// onlineId holds the online supplier id, or 0 for local-only suppliers.
				row.onlineId = Integer.valueOf(c.getInt(c
						.getColumnIndex("poid")));
				row.uuid = c.getString(c.getColumnIndex("uuid"));
				// numprods counts products linked to this supplier's uuid; the no-supplier row
				// takes its count from the earlier query.
				row.productCount = c.getInt(c.getColumnIndex("numprods"));

				// hasPhoto follows only import status, so any nonzero poid gives true: poid 42
				// gives true, while NULL, read as 0, gives false.
				row.hasPhoto = (c.getLong(c.getColumnIndex("poid")) == 0) ? false
						: true;
				row.isNew = false;
				supplierItems.add(row);
				c.moveToNext();
			}

			c.close();
			supplierAdapter = new ProveedoresAdapter(context, R.id.nombre,
					supplierItems);
			supplierList.setAdapter(supplierAdapter);

		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
