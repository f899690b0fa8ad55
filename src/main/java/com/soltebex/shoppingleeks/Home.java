/*
 * Runs the app's main screen: the current shopping list, a side menu, a product search and badge
 * counters. Nearly all views, handlers, settings and the database handle are kept in static fields
 * so that listeners, handlers and other screens can reach them. onCreate loads preferences and
 * sounds, opens the SQLite database, builds the lists and wires menu entries, showing or hiding
 * them by SyncState flags. searchProducts swaps the shopping list for a results list filled by a
 * local query and, when online, by a background task; resetSearch swaps back. onResume runs
 * pending schema upgrades, cleans orphan rows and follows one-shot navigation flags saved in
 * preferences.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.Normalizer;
import java.util.ArrayList;

public class Home extends Activity {

	/**
	 * Whether the side menu counts as open. openSideMenu, closeSideMenu and hideSideMenu keep it
	 * current, and onBackPressed and onResume read it.
	 */
	public static Boolean sideMenuOpen = false;
	static ListView shoppingList;
	static View searchFooter;
	static View searchFooterInfo;
	static View searchLoading;
	static ProductAdapter searchResultsAdapter;
	/**
	 * Rebuilt from scratch on every searchProducts call and handed to a new adapter, so it is null
	 * until the first search.
	 */
	static ArrayList<Product> searchResultsProducts = null;
	static EditText searchBox;
	public static RelativeLayout overlay;
	public static ScrollView sideMenu;
	public static String actualcategoria;
	private static TextView categoryTitle;
	static ListView searchResultsList;
	public static ViewGroup headerSpacer;
	private static View searchHeader;
	private static View searchHeaderInfo;
	private static RelativeLayout searchLayout;
	public static EditText searchInput;
	public static InputMethodManager inputMethodManager;
	private static Handler listHandler;
	public static View notificationAlert;
	public static View notificationAlertMessage;
	private static ImageView menuBarsIcon;
	private static View updatingView;
	public static PopupWindow secondaryPopup;
	public static long lastSyncTime;
	public static ShoppingListManager listUpdater;
	public static LayoutInflater inflater;
	public static ShoppingDatabaseHelper dbHelper;
	public static SQLiteDatabase database;
	public static String shownOrderNumber = "";
	public static String savedText;
	public static String productPhotosDir;
	public static String userPhotosDir;
	public static String productPhotosAltaDir;
	public static String supplierPhotosDir;
	public static String restaurantName = "";
	public static Boolean softRegistration = false;
	public static String currencyCode;
	public static String currencySymbol;
	public static String countryCode;
	public static String lastValue = "";
	/**
	 * Loaded from the "diferenciaTS" preference in onCreate; stays 0 when that key was never
	 * written.
	 */
	public static long timeOffset = 0;
	public static Handler invoiceHandler;
	public static long lastStamp;
	public static String incValue = "";
	public static boolean isAdmin = true;
	private static int bipSoundId;
	private static int bopSoundId;
	private static int iaSoundId;
	/**
	 * Internal files directory of the app, the base path for the four photo folders set in
	 * onCreate.
	 */
	private static String filesDir;
	public static SoundPool soundPool;
	public static Vibrator vibrator;
	static int screenWidth;
	public static Boolean soundEnabled;
	public static PendingIntent alarmPendingIntent;
	public static AlarmManager alarmManager;
	public static SyncState accessRights;
	/**
	 * Latest online search thread. searchProducts interrupts it if it is still alive before
	 * starting a new one; interrupt only signals the thread and does not wait for it.
	 */
	private static Thread searchThread;
	public static Activity activity;
	/**
	 * Set in onCreate. dpToPx, isOnline, isSimReady and the play*Sound helpers all dereference it,
	 * so calling them before the activity is created throws a NullPointerException.
	 */
	static Context context = null;

	public static Boolean adsHelper = false;

	public static com.google.android.gms.b.a googleClient = null;

	public static Handler uiHandler;

	/**
	 * Posted by showUpdatingBanner to hide the updating banner; assigned in onCreate after the
	 * banner view is found.
	 */
	private static Runnable hideUpdatingRunnable;

	private static Boolean hasFilters = false;

	private static ArrayList<EmptyHolder> matchedList;

	public static Boolean syncInProgress = false;

	/**
	 * Name of the SharedPreferences file that every setting in this class is read from and written
	 * to, always opened in private mode.
	 */
	public static String prefsFileName = "Preferencias";

	private static Handler updatingHandler;

	public static String pendingUser = "";

	public static Boolean isCommercial = false;

	private static int chatSoundId;

	public static Handler chatHandler;

	/**
	 * goToInvoices, goToProduct and goToChat are one-shot navigation requests read from
	 * preferences in onCreate. onResume acts on each one and sets it back to false.
	 */
	private static Boolean goToInvoices = false;

	private static Boolean goToProduct = false;

	private static Boolean goToChat = false;

	private boolean hasPrefix = false;

	public static Handler supplierHandler;

	public static int counter = 0;

	ImageView searchButton;

	/**
	 * Multiplies by the screen density and adds 0.5 before the int cast, so the result rounds to
	 * the nearest pixel instead of truncating. At density 1.5, 300 dp gives 450.5 and returns 450;
	 * 10 dp at density 1.33 gives 13.8 and returns 13.
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int px = (int) (dp * displayMetrics.density + 0.5f);
		return px;
	}

	// Forgets the handler that hides the updating banner
	static Handler clearUpdatingHandler(Handler handler) {
		updatingHandler = null;
		return null;
	}

	/**
	 * Shows the restaurant name when one is saved. Otherwise it shows the localized "identified
	 * as" text followed by the login, e.g. an empty restaurantName and login "chef" gives that
	 * text plus " chef".
	 */
	final void updateUserName() {
		String savedRestaurantName = restaurantName;

		TextView userName = (TextView) findViewById(R.id.textousuario);
		String nombreGuardadoUsuario = !savedRestaurantName.equals("") ? savedRestaurantName
				: getResources().getString(R.string.identificadocomo)
						+ " " + userLogin;

		SharedPreferences settings = getSharedPreferences(prefsFileName,
				Context.MODE_PRIVATE);
		settings.getString("usuarioCargo", "");
		settings.getString("usuarioNombre", "");
		userName.setText(nombreGuardadoUsuario);
	}

	/**
	 * NFD splits each accented letter into its base letter plus combining marks, and the regex
	 * then strips those marks. "Café" becomes "Cafe" and "Ñandú" becomes "Nandu"; letters with no
	 * decomposition are kept as they are.
	 */
	public static String removeAccents(String text) {
		return Normalizer.normalize(text,
				Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}

	/**
	 * Slides the menu left by its full 300 dp width and fades the overlay from opaque to
	 * transparent, both over 300 ms. The views are not set to GONE here; a HideAnimationListener
	 * is attached to the slide animation instead. sideMenuOpen becomes false at once, before the
	 * animation ends.
	 */
	public static void closeSideMenu() {
		sideMenuOpen = false;
		int sideMenuWidthPixels = Home.dpToPx(300);
		int animationSpeed = 300;
		int shadowDepth = Home.dpToPx(10);
		TranslateAnimation animation = new TranslateAnimation(-0, -(sideMenuWidthPixels + 0) * 1,
				0, 0);
		animation.setDuration(animationSpeed);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setAnimationListener(new HideAnimationListener());
		Home.sideMenu.setAnimation(animation);
		sideMenu.startAnimation(animation);
		AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
		alpha.setDuration(animationSpeed);
		overlay.setAnimation(alpha);
		overlay.startAnimation(alpha);
	}

	/**
	 * The menu is made VISIBLE before it animates so it is drawn while it slides in from one full
	 * width to the left. The overlay fades from 0.2 to 1, and fillAfter keeps it at full opacity
	 * after the animation.
	 */
	void openSideMenu() {
		sideMenuOpen = true;
		int sideMenuWidthPixels = Home.dpToPx(300);
		int animationSpeed = 300;
		sideMenu.setVisibility(View.VISIBLE);
		TranslateAnimation animation = new TranslateAnimation(sideMenuWidthPixels * -1, 0,
				0, 0);
		animation.setDuration(animationSpeed);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		sideMenu.setAnimation(animation);
		sideMenu.startAnimation(animation);
		AlphaAnimation alpha = new AlphaAnimation(0.2f, 1f);
		alpha.setDuration(animationSpeed);
		alpha.setFillAfter(true);
		overlay.setAnimation(alpha);
		overlay.startAnimation(alpha);
		overlay.setVisibility(View.VISIBLE);
	}

	/**
	 * Closes the menu at once with no animation by clearing the views' animations and setting both
	 * views to GONE. onResume uses it so the menu never shows as open when the screen comes back.
	 */
	public static void hideSideMenu() {
		sideMenuOpen = false;
		menuBarsIcon.setAnimation(null);
		sideMenu.setVisibility(View.GONE);
		overlay.setVisibility(View.GONE);
		overlay.setAnimation(null);
	}

	void closeSearch() {
		resetSearch();
	}

	/**
	 * Plays at the current music-stream volume as a fraction of its maximum, e.g. level 6 of 15
	 * plays at 0.4 on both channels, with priority 1, no loop and normal rate. Nothing plays when
	 * sounds are turned off.
	 */
	public static void playBipSound() {
		if (soundEnabled) {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			float actualVolume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = (float) audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volume = actualVolume / maxVolume;
			if (soundEnabled) {
				soundPool.play(bipSoundId, volume, volume, 1, 0, 1f);
			}
		}
	}

	/**
	 * Same volume rule as playBipSound, for the bop sample.
	 */
	public static void playBopSound() {
		if (soundEnabled) {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			float actualVolume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = (float) audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volume = actualVolume / maxVolume;
			if (soundEnabled) {
				soundPool.play(bopSoundId, volume, volume, 1, 0, 1f);
			}
		}
	}

	/**
	 * Same volume rule as playBipSound, for the ia sample.
	 */
	public static void playIaSound() {
		if (soundEnabled) {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			float actualVolume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = (float) audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volume = actualVolume / maxVolume;
			if (soundEnabled) {
				soundPool.play(iaSoundId, volume, volume, 1, 0, 1f);
			}
		}
	}

	/**
	 * Same volume rule as playBipSound, for the chat sample.
	 */
	public static void playChatSound() {
		if (soundEnabled) {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			float actualVolume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = (float) audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volume = actualVolume / maxVolume;
			if (soundEnabled) {
				soundPool.play(chatSoundId, volume, volume, 1, 0, 1f);
			}
		}
	}

	/**
	 * True only when there is an active network and it reports as connected. Any exception during
	 * the lookup is logged and treated as offline.
	 */
	public static boolean isOnline() {
		ConnectivityManager cm = null;
		NetworkInfo activeNetwork = null;
		try {
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetwork = cm.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * Finishes whichever Home instance last ran onCreate, because activity is stored statically
	 * there.
	 */
	public static void exitApp() {
		activity.finish();
	}

	/**
	 * Runs a search in two stages. First it runs a synchronous local query that fills the results
	 * list with up to 30 products. Then, when online, it starts a background thread for online
	 * results, while the footer shows a spinner.
	 */
	public static void searchProducts() {
		DebugLog.log("buscando","empiezo busqueda");
		if (searchThread != null && searchThread.isAlive()) {
			searchThread.interrupt();
		}
		// Hides the shopping list and shows the results list; resetSearch reverses this.
		shoppingList.setVisibility(View.GONE);
		searchResultsList.setVisibility(View.VISIBLE);
		searchResultsProducts = new ArrayList<Product>();
		Product productoEnContenedor;
		Cursor productoCursor;
		String selectWhere = "";
		String searchText = searchBox.getText().toString();
		// The text is matched as a substring against the second name, its accent-free copy and the
		// supplier name. The category name gets no wildcards, so it matches only when the whole
		// category name equals the text, e.g. "tom" finds "Tomate" by name but matches a category
		// only if it is named "tom".
		selectWhere = " WHERE p.nombre2 LIKE ? or p.nombre2_sinacentos LIKE ?"
				+ " or pv_nombre LIKE ? or c_nombre LIKE ?";
		String[] selectArgs = new String[] { "%" + searchText + "%",
				"%" + searchText + "%", "%" + searchText + "%", searchText };
		try {
			// Correlated subqueries attach the online import id and photo flag, the supplier,
			// category and unit names, the quantity on the open shopping list (estado=0) and the
			// online supplier id. Rows are ordered by times bought, most first, then by name
			// ignoring case, with a limit of 30.
			productoCursor = Home.database
					.rawQuery(
							"SELECT p.*, "
									+ " (SELECT idprodonline FROM prodsonlineimportados pi WHERE pi.uuidprodlocal=p.uuid) as idprodonline, "
									+ " (SELECT tienefoto FROM prodsonlineimportados pi WHERE pi.uuidprodlocal=p.uuid) as tienefoto, "
									+ " (SELECT nombre FROM proveedores where uuid=p.proveedoruuid LIMIT 0,1) AS pv_nombre, (SELECT nombre FROM categorias where uuid=p.categoriauuid LIMIT 0,1) AS c_nombre, (SELECT nombre FROM unidades where uuid=p.unidaduuid LIMIT 0,1) AS u_nombre,"
									+ " (SELECT cantidad FROM listacompra where nombre2=p.nombre2 and estado=0 LIMIT 0,1) as lc_cantidad, (SELECT idprovonline FROM provsonlineimportados where uuidprovlocal=p.proveedoruuid LIMIT 0,1) as pvid "
									+ "FROM productos p " + selectWhere
									+ " ORDER BY p.vecescomprado DESC, p.nombre2 COLLATE NOCASE ASC LIMIT 0,30",
							selectArgs);
		} catch (Exception e) {
			// A failed query is logged and leaves a null cursor, which the code below handles the
			// same as zero rows.
			e.printStackTrace();
			productoCursor = null;
		}

		// quitamos la cabecera
		searchResultsList.removeHeaderView(searchHeader);

		if ((productoCursor != null) && (productoCursor.getCount() > 0)) {
			productoCursor.moveToFirst();
			while (!productoCursor.isAfterLast()) {
				// Photo rule: a product that was never imported (idprodonline 0, as NULL reads
				// back as 0) has a photo only if it has a custom photo time. An imported product
				// keeps its imported flag unless a custom photo time forces it to true. Example:
				// id 12, tienefoto 0, tiempofotoperso 0 gives false; with tiempofotoperso 5 it
				// gives true.
				Boolean tienefoto = false;
				if (productoCursor.getLong(productoCursor
						.getColumnIndex("tienefoto")) > 0) {
					tienefoto = true;
				}
				Long idprodonline = productoCursor.getLong(productoCursor
						.getColumnIndex("idprodonline"));
				Long tiempofotoperso = productoCursor.getLong(productoCursor
						.getColumnIndex("tiempofotoperso"));
				if (idprodonline == 0) {
					if (tiempofotoperso > 0) {
						tienefoto = true;
					} else {
						tienefoto = false;
					}
				} else {
					if (tiempofotoperso > 0) {
						tienefoto = true;
					}
				}
				productoEnContenedor = new Product();
				productoEnContenedor.productId = productoCursor
						.getString(productoCursor.getColumnIndex("uuid"));
				productoEnContenedor.name = productoCursor
						.getString(productoCursor.getColumnIndex("nombre1"));
				productoEnContenedor.secondName = productoCursor
						.getString(productoCursor.getColumnIndex("nombre2"));
				productoEnContenedor.price = productoCursor
						.getFloat(productoCursor.getColumnIndex("precio"));
				productoEnContenedor.status = productoCursor
						.getInt(productoCursor.getColumnIndex("vecescomprado"));
				productoEnContenedor.quantity = productoCursor
						.getFloat(productoCursor.getColumnIndex("lc_cantidad"));
				productoEnContenedor.ownerId = productoCursor
						.getInt(productoCursor.getColumnIndex("pvid"));
				productoEnContenedor.localProviderId = productoCursor
						.getString(productoCursor.getColumnIndex("proveedoruuid"));
				productoEnContenedor.providerName = productoCursor
						.getString(productoCursor.getColumnIndex("pv_nombre"));
				productoEnContenedor.categoryName = productoCursor
						.getString(productoCursor.getColumnIndex("c_nombre"));
				productoEnContenedor.unitName = productoCursor
						.getString(productoCursor.getColumnIndex("u_nombre"));
				productoEnContenedor.isOnline = idprodonline > 0;
				productoEnContenedor.hasPhoto = tienefoto;
				productoEnContenedor.onlineId = idprodonline;
				productoEnContenedor.photoTimestamp = productoCursor
						.getLong(productoCursor.getColumnIndex("tiempofotoperso"));
				// A product sheet is offered only for imported products that end up with a photo.
				productoEnContenedor.hasSheet = (idprodonline != 0) && tienefoto;
				productoEnContenedor.onPromotion = false;
				productoEnContenedor.searchText = searchText;
				productoEnContenedor.notes = productoCursor
						.getString(productoCursor.getColumnIndex("notas"));
				productoEnContenedor.availability = productoCursor
						.getInt(productoCursor.getColumnIndex("activo"));
				// Each product carries the list handler so its row can send refresh messages back
				// to this screen.
				productoEnContenedor.handler = listHandler;
				searchResultsProducts.add(productoEnContenedor);
				productoCursor.moveToNext();
			}
		} else {
			// The empty-result header goes back before a new adapter is set below, since older
			// ListView versions reject header views added after setAdapter.
			searchResultsList.addHeaderView(searchHeader);
			searchHeaderInfo.setVisibility(View.VISIBLE);
			((TextView) searchHeader.findViewById(R.id.textoinfo))
					.setText(activity
							.getString(R.string.no_productos_bdd_local));
		}

		if (productoCursor != null) {
			productoCursor.close();
		}

		// A new adapter is made each search, anchored to the main screen for its popups and
		// without title rows.
		searchResultsAdapter = new ProductAdapter(context,
				R.id.nombre, searchResultsProducts);
		searchResultsAdapter.anchorView = mainScreen;
		searchResultsAdapter.titleVisible = false;
		if (hasFilters) {
			matchedList = new ArrayList<EmptyHolder>();
			ArrayList<EmptyHolder> filters = null;
			String content = null;
			String note = null;
			for (EmptyHolder filter : filters) {
				if (content.toLowerCase().contains(searchText.toLowerCase())
						|| note.toLowerCase()
								.contains(searchText.toLowerCase())) {
					matchedList.add(filter);
				}
			}
			// When any filter matched, a header marker product is appended and the adapter is
			// rebuilt so the list includes it.
			if (matchedList.size() > 0) {
				Product p = new Product();
				p.isHeader = true;
				searchResultsProducts.add(p);
				searchResultsAdapter = new ProductAdapter(context,
						R.id.nombre, searchResultsProducts);
				searchResultsAdapter.anchorView = mainScreen;
				searchResultsAdapter.titleVisible = false;
			}
		}
		searchResultsList.setAdapter(searchResultsAdapter);

		// Online: the footer shows the spinner and hides the info text. A new static
		// networkHandler that holds this search text replaces the previous one, and the online
		// query starts on its own thread. Offline: the footer shows a no-connection message
		// instead.
		if (Home.isOnline()) {
			searchFooter.setVisibility(View.VISIBLE);
			searchFooterInfo.setVisibility(View.GONE);
			searchLoading.setVisibility(View.VISIBLE);
			Home.networkHandler = new SearchResultsHandler(
							searchText);
			searchThread = new Thread(
					new SearchOnlineTask());
			searchThread.start();
		} else {
			TextView textoinfo = (TextView) searchFooter
					.findViewById(R.id.textoinfo);
			searchLoading.setVisibility(View.GONE);
			searchFooterInfo.setVisibility(View.VISIBLE);
			textoinfo.setText(context.getString(R.string.no_conexion_internet));
		}
	}

	/**
	 * True only when the telephony service exists and the SIM reports READY; every other state,
	 * including absent or locked, gives false.
	 */
	public static boolean isSimReady() {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyMgr != null) {
			int simState = mTelephonyMgr.getSimState();
			if (simState == TelephonyManager.SIM_STATE_READY) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the banner and restarts a 2-second hide timer by removing any pending hide first, so
	 * repeated calls extend the display. A call at 0 s and another at 1.5 s hide the banner at 3.5
	 * s.
	 */
	public static void showUpdatingBanner() {
		updatingView.setVisibility(View.VISIBLE);

		if (updatingHandler != null) {
			updatingHandler.removeCallbacks(hideUpdatingRunnable);
		}
		updatingHandler = new Handler();
		updatingHandler.postDelayed(hideUpdatingRunnable, 2000);
	}

	/**
	 * Reloads the shopping list first when a reload is pending; needsReload itself is cleared only
	 * in onResume. It then restores the shopping list, empties the search box and moves focus to
	 * the search layout so the box loses focus.
	 */
	static void resetSearch() {
		if (needsReload){
			DebugLog.log("recargalista","hay que recargar");
			listUpdater.loadItems();
		}
		listMode = false;
		searchResultsList.setVisibility(View.GONE);
		shoppingList.setVisibility(View.VISIBLE);
		searchBox.setText("");
		searchBox.clearFocus();
		searchLayout.requestFocus();
	}

	public static boolean listMode = true;
	/**
	 * Checked first by onBackPressed: when true, back always resets the search, even if the search
	 * box is empty.
	 */
	public static boolean returnToList = false;
	public static int shownState = 0;
	private static Boolean popupVisible = false;
	/**
	 * Marks the shopping list as stale. resetSearch and onResume call loadItems when it is true.
	 */
	public static Boolean needsReload = false;
	public static Boolean isForeground = false;

	public static boolean secondaryPopupShowing;
	public static PopupWindow popupWindow;
	/**
	 * popupShowing and popupWindow are checked by onKeyUp and onBackPressed so that back closes an
	 * open popup first.
	 */
	public static boolean popupShowing;
	public static ProgressDialog progressDialog;
	public static Handler searchHandler;
	/**
	 * Anchor view given to search adapters and to the product loader in onResume.
	 */
	public static View mainScreen;
	static Handler networkHandler;

	@Override
	protected void onDestroy() {
		isForeground = false;
		super.onDestroy();
	}

	/**
	 * Builds the whole screen. The static context and activity are set before any static helper
	 * that needs them, preferences are read before the menus that depend on them, and the lists
	 * get their header and footer views before loadItems is called.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findViewById(R.id.menuhome).setVisibility(View.VISIBLE);
		findViewById(R.id.menuhome).setOnClickListener(new HomeToggleClickListener(this));
		context = this;
		Home.activity = this;
		isForeground = true;
		// Its flags decide which menu entries appear below: enabled, sendAll, autoSync, active and
		// syncPending.
		accessRights = new SyncState();

		com.startup.StartupInitializer.initialize(
				getApplicationContext());

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		filesDir = context.getFilesDir().toString();
		// Each photo folder path ends with a slash so callers can append a file name directly.
		productPhotosDir = filesDir + "/" + "fotosproductosSL/";
		productPhotosAltaDir = filesDir + "/" + "fotosproductosSL_Alta/";
		supplierPhotosDir = filesDir + "/" + "fotosproveedoresSL/";
		userPhotosDir = filesDir + "/" + "fotosusuarioSL/";
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		setVolumeControlStream(AudioManager.STREAM_SYSTEM);

		// Up to 10 sounds can play at once. The ids returned by load are what the play*Sound
		// helpers use, and a sample may not play until its load has completed.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
		soundPool
				.setOnLoadCompleteListener(new SoundLoadListener(
						this));
		bipSoundId = soundPool.load(this, R.raw.bip, 1);
		bopSoundId = soundPool.load(this, R.raw.bop, 2);
		iaSoundId = soundPool.load(this, R.raw.ia, 3);
		chatSoundId = soundPool.load(this, R.raw.chat, 4);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		SharedPreferences settings = getSharedPreferences(prefsFileName,
				Context.MODE_PRIVATE);
		// Defaults apply on first run: empty login, EUR with the euro sign, admin true and every
		// navigation flag false.
		userLogin = settings.getString("usuario", "");
		isCommercial = settings.getBoolean("escomercial", false);
		restaurantName = settings.getString("nombreRestaurante", "");
		softRegistration = settings.getBoolean("registroSuave", false);
		currencyCode = settings.getString("monedaCodigo", "EUR");
		currencySymbol = settings.getString("monedaSimbolo", "\u20ac");
		incValue = settings.getString("usinc", "");
		timeOffset = settings.getLong("diferenciaTS", 0);
		isAdmin = settings.getBoolean("esadmin", true);
		goToInvoices = settings.getBoolean("irAFacturas", false);
		goToProduct = settings.getBoolean("irAProducto", false);
		goToChat = settings.getBoolean("irAChat", false);
		// The stored invoice flag is cleared at once so it fires only on this launch, while the
		// field stays true until onResume opens the invoice.
		if (goToInvoices) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("irAFacturas", false);
			editor.apply();
		}
		// The stored chat flag is cleared only when online. Offline, an alert is shown and the
		// stored flag stays set, so the request is made again on the next launch.
		if (goToChat) {
			if (isOnline()) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("irAChat", false);
				editor.apply();
			} else {
				new AlertDialog.Builder(context)
						.setMessage(
								getResources()
										.getString(
												R.string.debe_tener_conexi_n_de_internet))
						.setPositiveButton(
								context.getString(R.string.OK),
								null).show();
			}
		}
		// Same handling as the chat flag, for the product request.
		if (goToProduct) {
			if (isOnline()) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("irAProducto", false);
				editor.apply();
			} else {
				new AlertDialog.Builder(context)
						.setMessage(
								getResources()
										.getString(
												R.string.debe_tener_conexi_n_de_internet))
						.setPositiveButton(
								context.getString(R.string.OK),
								null).show();
			}
		}
		new SyncManager(this);

		inflater = (LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		mainScreen = findViewById(R.id.pantallacomvlc);

		// dbHelper is static, so the database is opened only once per process and later onCreate
		// calls reuse the same handle.
		if (dbHelper == null) {
			Home.dbHelper = new ShoppingDatabaseHelper(this);
			Home.database = dbHelper.getWritableDatabase();
		}
		listUpdater = new ShoppingListManager();
		shoppingList = (ListView) findViewById(R.id.listacompraactual);
		categoryTitle = (TextView) findViewById(R.id.nombreCate);
		sideMenu = (ScrollView) findViewById(R.id.menulateral);
		overlay = (RelativeLayout) findViewById(R.id.oscurecer);
		menuBarsIcon = (ImageView) findViewById(R.id.barras_menu);
		Home.notificationAlert = findViewById(R.id.alertnotificaciones);
		Home.notificationAlertMessage = findViewById(R.id.alertnotificacionesm);
		// An empty layout is added as the first header of the shopping list, before any adapter is
		// set.
		Home.headerSpacer = new RelativeLayout(this);
		shoppingList.addHeaderView(headerSpacer);
		// The loading footer gets a minimum height of 70 dp and is not clickable, so taps on it do
		// nothing.
		View loadingview = inflater.inflate(R.layout.include_cargandonline, null);
		View loadingViewLL = loadingview.findViewById(R.id.cuadrosinfo);
		loadingViewLL.setMinimumHeight(dpToPx(70));
		loadingview.setClickable(false);
		shoppingList.addFooterView(loadingview);
		shoppingList.setHeaderDividersEnabled(false);
		shoppingList.setDivider(null);
		shownState = 0;
		listUpdater.loadItems();

		(findViewById(R.id.logoynombre)).setVisibility(View.GONE);
		searchLayout = (RelativeLayout) findViewById(R.id.labusqueda);
		(findViewById(R.id.prod_campobuscar)).setVisibility(View.VISIBLE);
		searchButton = (ImageView) findViewById(R.id.botonBuscar);
		searchButton.setVisibility(View.VISIBLE);
		((RelativeLayout) findViewById(R.id.borrarBus))
				.setOnClickListener(new HideKeyboardClickListener(
						this));
		(findViewById(R.id.menu_proveedores))
				.setOnClickListener(new SuppliersClickListener(
						this));

		findViewById(R.id.bproves_home).setOnClickListener(
				new OpenProvidersListener(this));

		(findViewById(R.id.menu_historico))
				.setOnClickListener(new OrderHistoryClickListener(
						this));

		// When sync is enabled the catalogue, brochure and offers entries and their title are
		// hidden; otherwise they get their listeners.
		if (!accessRights.enabled) {
			(findViewById(R.id.menu_catalogo))
					.setOnClickListener(new OpenCatalogueClickListener(
							this));
			(findViewById(R.id.menu_folleto))
					.setOnClickListener(new OpenBrochureClickListener(
							this));
			(findViewById(R.id.menu_ofertas))
					.setOnClickListener(new OpenOffersClickListener(
							this));
		} else {
			findViewById(R.id.titulocatcompleto).setVisibility(View.GONE);
			findViewById(R.id.menu_catalogo).setVisibility(View.GONE);
			findViewById(R.id.menu_folleto).setVisibility(View.GONE);
			findViewById(R.id.menu_ofertas).setVisibility(View.GONE);
		}

		(findViewById(R.id.menu_categorias))
				.setOnClickListener(new CategoriasClickListener(
						this));

		(findViewById(R.id.menu_primerpedido))
				.setOnClickListener(new VideoClickListener(
						this));

		(findViewById(R.id.menu_buscar)).setOnClickListener(new ClickForwarder(
				this));

		(findViewById(R.id.menu_nuevoproducto))
				.setOnClickListener(new NewProductClickListener(
						this));
		// Only accounts that may send everything see the new-product entry; its listener is still
		// attached either way.
		if (!accessRights.sendAll) {
			findViewById(R.id.menu_nuevoproducto).setVisibility(View.GONE);
		}
		(findViewById(R.id.menu_notificaciones))
				.setOnClickListener(new PrimaryActionClickListener(
						this));
		// The user name row is shown and clickable only when a login is saved.
		if (!userLogin.equals("")) {
			userNameView = (View) findViewById(R.id.ltextousuario);
			userNameView
					.setOnClickListener(new SecondaryActionClickListener(
							this));
			userNameView.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ltextousuario).setVisibility(View.GONE);
		}
		// The unlock-supplier entry gets a listener only when sync is enabled or auto-sync is on.
		if (accessRights.enabled || accessRights.autoSync) {
			(findViewById(R.id.menu_desbloquear))
					.setOnClickListener(new UnlockSupplierClickListener(
							this));
		}

		// With neither enabled nor active, the menu is cut down to a basic set. The user name row
		// gets MyAccountClickListener, which replaces the listener set a few steps earlier because
		// a view keeps only its last click listener.
		if (!accessRights.enabled && !accessRights.active) {
			findViewById(R.id.imglogoenmenu).setVisibility(View.GONE);
			findViewById(R.id.textologoenmenu).setVisibility(View.GONE);
			findViewById(R.id.ltextousuario)
					.setOnClickListener(new MyAccountClickListener(
							this));
			findViewById(R.id.menu_desbloquear).setVisibility(View.GONE);
			findViewById(R.id.menu_subiralbaran).setVisibility(View.GONE);
			findViewById(R.id.menu_proveedores).setVisibility(View.GONE);
			findViewById(R.id.menu_nuevoproveedor).setVisibility(View.GONE);
			findViewById(R.id.menu_nuevacategoria).setVisibility(View.GONE);
			findViewById(R.id.menu_llsocial).setVisibility(View.GONE);
			findViewById(R.id.menu_productos).setVisibility(View.VISIBLE);
			findViewById(R.id.menu_productos)
					.setOnClickListener(new OpenSuppliersClickListener(
							this));
		} else {
			findViewById(R.id.menu_subiralbaran)
					.setOnClickListener(new DeliveryNotePhotoClickListener(
							this));
			if (!accessRights.enabled) {
				findViewById(R.id.textologoenmenu).setVisibility(View.GONE);
			}
		}

		// The help, recommend and social entries are shown only while a sync is pending.
		if (!accessRights.syncPending) {
			findViewById(R.id.menu_recomendar).setVisibility(View.GONE);
			findViewById(R.id.menu_dudasemail).setVisibility(View.GONE);
			findViewById(R.id.menu_webfaqs).setVisibility(View.GONE);
			findViewById(R.id.menu_youtube).setVisibility(View.GONE);
			findViewById(R.id.menu_twitter).setVisibility(View.GONE);
		}

		(findViewById(R.id.menu_nuevoproveedor))
				.setOnClickListener(new NewSupplierClickListener(
						this));
		(findViewById(R.id.menu_nuevacategoria))
				.setOnClickListener(new NewCategoryClickListener(
						this));

		(findViewById(R.id.menu_recomendar))
				.setOnClickListener(new RecommendClickListener(
						this));

		(findViewById(R.id.menu_dudasemail))
				.setOnClickListener(new ContactEmailClickListener(
						this));

		(findViewById(R.id.menu_webfaqs))
				.setOnClickListener(new WebFaqsClickListener(
						this));

		(findViewById(R.id.menu_youtube))
				.setOnClickListener(new YoutubeClickListener(
						this));

		(findViewById(R.id.menu_twitter))
				.setOnClickListener(new TwitterClickListener(
						this));

		overlay.setOnClickListener(new RefreshHomeClickListener(
						this));
		searchResultsList = (ListView) findViewById(R.id.listaProductosBusqueda);
		searchResultsList.setOnTouchListener(new HideKeyboardTouchListener(this, context));
		// Header and footer both come from the same loading layout. The header's info area starts
		// hidden, and its create-new button appears only for accounts that may send everything.
		searchHeader = (View) inflater.inflate(R.layout.include_cargandonline,
				null);
		searchHeaderInfo = searchHeader.findViewById(R.id.informacion);
		searchHeaderInfo.setVisibility(View.GONE);
		if (accessRights.sendAll) {
			searchHeader.findViewById(R.id.crearnuevo).setVisibility(
					View.VISIBLE);
			(searchHeader.findViewById(R.id.crearnuevo))
					.setOnClickListener(new NewProductClickListener(
							this));
		}
		searchResultsList.addHeaderView(searchHeader);

		searchFooter = (View) inflater.inflate(R.layout.include_cargandonline,
				null);
		searchFooterInfo = searchFooter.findViewById(R.id.informacion);
		searchLoading = searchFooter.findViewById(R.id.cargando);
		searchResultsList.addFooterView(searchFooter);

		searchBox = (EditText) findViewById(R.id.prod_campobuscar);
		searchBox.setOnEditorActionListener(new SearchEditorActionListener(
				this));

		searchBox.setOnFocusChangeListener(new SearchFocusListener(this));

		searchBox.addTextChangedListener(new SearchTextWatcher(this, searchBox));

		searchHandler = new HomeHandler(this);

		listHandler = new RefreshHandler(this);

		uiHandler = new IdleHandler(this);
		// Shows the installed version name; a lookup failure is only logged and leaves the text
		// unchanged.
		try {
			PackageInfo myPackageInfo;
			myPackageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			String version = myPackageInfo.versionName;
			TextView vText = (TextView) findViewById(R.id.versionapp);
			vText.setText("v. " + version);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (softRegistration) {
			DebugLog.log("registrosuave", "si");
		} else {
			DebugLog.log("registrosuave", "no");
		}

		// Message 0 is sent at once when the "menuFacturas" preference is set, so the invoice
		// badge is updated on launch.
		invoiceHandler = new Handler(new InvoicesBadgeCallback(this));
		boolean actualizadaFactura = settings.getBoolean("menuFacturas", false);

		if (actualizadaFactura) {
			invoiceHandler.sendEmptyMessage(0);
		}
		updateUserName();
		updatingView = (View) findViewById(R.id.actualizando);
		hideUpdatingRunnable = new UpdateFinishedRunnable(this);
		String desbloquear = "";
		try {
			// An unlock code passed in the intent opens the supplier unlock screen with that code.
			// That code also stops the initial-load runnable below from being scheduled.
			if (getIntent().getStringExtra("desbloquear") != null) {
				desbloquear = getIntent().getExtras().getString("desbloquear");
				DebugLog.log("desbloquear", desbloquear);
				Intent intent = new Intent(context,
						Proveedor_Desbloquear.class);
				intent.putExtra("codigo", desbloquear);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The initial load runs 100 ms later, only for sync-enabled accounts that have just
		// registered and came without an unlock code.
		if (accessRights.enabled
				&& getIntent().getBooleanExtra("recienregistrado", false)
				&& desbloquear.equals("")) {
			Handler delayHandler = new Handler();
			delayHandler.postDelayed(new InitialLoadRunnable(this), 100);
		}

		// The sync timer runnable gets the same handler that posts it, with a first run after 100
		// ms.
		Handler syncTimerHandler = new Handler();
		syncTimerHandler.postDelayed(new SyncTimerRunnable(this,
				syncTimerHandler), 100);

		// A fresh SyncState is read here. Sync-enabled accounts without the prefix flag are sent
		// to the migration screen and this activity finishes; finish does not end onCreate, so the
		// handlers and listeners below are still set up.
		if (new SyncState().enabled) {
			SharedPreferences prefs = context.getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE);
			hasPrefix = prefs.getBoolean("usuarioConPrefijo", false);
			if (!hasPrefix) {

				Intent i = new Intent(context,
						MigrarMiCuenta.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
				finish();
			}
		}

		chatHandler = new Handler(
				new ChatsBadgeCallback(this));

		supplierHandler = new Handler(new NotificationsBadgeCallback(
				this));

		findViewById(R.id.bchat).setVisibility(View.VISIBLE);
		findViewById(R.id.bchat).setOnClickListener(
				new ChatClickListener(this));
		// The online supplier id is reset to 0 (the default supplier) before the counts are
		// requested.
		if (isOnline() && !accessRights.enabled) {
			Home_Proveedores_Proveedor.onlineId = 0;
			Home_Proveedores_Proveedor.loadCountsAsync(null);
		}
		// Commercial accounts also request counts with this context whenever the device is online.
		if (isOnline()) {
			if (isCommercial) {
				Home_Proveedores_Proveedor.loadCountsWithContext(null, context);
			}
		}
	}

	public static View userNameView;

	/**
	 * Back closes an open popup and returns false without calling the parent. Every other key, and
	 * back with no popup open, goes to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean respuesta = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupShowing) {
				popupShowing = false;
				popupWindow.dismiss();
			} else {
				respuesta = super.onKeyUp(keyCode, event);
			}
		} else {
			respuesta = super.onKeyUp(keyCode, event);
		}
		return respuesta;
	}

	/**
	 * Checks run in order: popups, then search. Only when none of them acted does back close the
	 * side menu, or finish the screen if the menu is closed. With text in the search box and the
	 * menu open, the first press resets the search, the second closes the menu and the third
	 * finishes.
	 */
	@Override
	public void onBackPressed() {
		DebugLog.log("back", "pulsadoatr\u00e1s");
		Boolean handled = false;
		if (popupVisible) {
			PopupWindow menuPopup = null;
			menuPopup.dismiss();
			popupVisible = false;
			handled = true;
		}
		if (popupShowing) {
			popupShowing = false;
			handled = true;
			popupWindow.dismiss();
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			handled = true;
		}
		if (returnToList) {
			resetSearch();
			handled = true;
		} else if (!searchBox.getText().toString().equals("")) {
			resetSearch();
			handled = true;
		}
		if (!handled) {
			if (sideMenuOpen) {
				closeSideMenu();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onResume() {
		isForeground = true;
		// The menu is hidden without animation so it never shows as open when the screen returns.
		if (sideMenuOpen) {
			hideSideMenu();
		}
		super.onResume();
		SharedPreferences preferences = context.getSharedPreferences(prefsFileName,
				Context.MODE_PRIVATE);
		// Each schema upgrade is marked "enproceso" before it runs, so an interrupted upgrade runs
		// again on the next resume. Any stored value other than "no" or "enproceso" skips it.
		String updated60 = preferences.getString("actualizacion60", "no");
		if (updated60.equals("no") || updated60.equals("enproceso")) {
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("actualizacion60", "enproceso");
			edit.apply();
			dbHelper.upgradeTo60(database);
		}
		String updated61 = preferences.getString("actualizacion61", "no");
		if (updated61.equals("no") || updated61.equals("enproceso")) {
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("actualizacion61", "enproceso");
			edit.apply();
			dbHelper.upgradeTo61(database);
		}
		// Finds imported online suppliers whose local supplier no longer exists. If there are any,
		// a non-cancelable progress dialog is shown while a thread cleans them up, and the
		// handler's callback dismisses the dialog. The cursor is closed here either way.
		Cursor orphanSuppliers = database
				.rawQuery(
						"SELECT * FROM provsonlineimportados where uuidprovlocal not in (SELECT uuid from proveedores)",
						null);
		orphanSuppliers.moveToFirst();
		if (orphanSuppliers.getCount() > 0) {
			final ProgressDialog progress = new ProgressDialog(context);
			progress.setMessage("Realizando tareas de limpieza, espere unos segundos.");
			progress.setCancelable(false);
			progress.show();
			DebugLog.log("provesmalos", String.valueOf(orphanSuppliers.getCount()));
			Handler handler = new Handler(new DismissDialogCallback(this, progress));
			Thread thread = new Thread(new CleanOrphanRecordsRunnable(this,
					handler));
			thread.start();
		}
		orphanSuppliers.close();
		shoppingList.setOnTouchListener(null);
		// The flag is cleared before loadItems runs, so a pending reload happens only once.
		if (needsReload) {
			needsReload = false;
			listUpdater.loadItems();
		}
		updateUserName();
		// Opens the invoice whose id was saved under "irAFacturaID", sent as a string; a missing
		// id sends "0".
		if (goToInvoices) {
			DebugLog.log("facturas", "voy a facturas");
			int facturaId = getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE).getInt("irAFacturaID", 0);
			goToInvoices = false;
			Intent i = new Intent(context, facturasWebView.class);
			i.putExtra("idfac", String.valueOf(facturaId));
			startActivity(i);
		}

		// Loads the saved product id in the background and shows it over the main screen; a
		// missing id loads 0.
		if (goToProduct) {
			DebugLog.log("facturas", "voy a producto");
			int productoid = getSharedPreferences(prefsFileName,
					Context.MODE_PRIVATE).getInt("irAProductoID", 0);
			goToProduct = false;
			MenuPopup loader = new MenuPopup(activity, context);
			loader.loadInBackground(productoid, mainScreen, null);
		}

		// Asks the chat badge to refresh on every resume.
		chatHandler.sendEmptyMessage(0);

		// The single & evaluates isOnline even when no chat was requested. When offline, goToChat
		// stays true, so the chat opens on a later resume once a connection is back.
		if (goToChat & isOnline()) {
			DebugLog.log("facturas", "voy a chat");
			goToChat = false;
			Intent i = new Intent(context, chat.class);
			startActivity(i);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Read from the "usuario" preference in onCreate; empty means no user is logged in, which
	 * hides the user name row.
	 */
	public static String userLogin = "";

}
