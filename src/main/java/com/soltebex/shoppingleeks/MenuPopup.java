/*
 * Builds the app's popup windows and dialogs (account switcher, shopping-list row actions, product
 * menus and sheets, quantity and unit pickers, trial registration, AI notice, notifications) and
 * offers static helpers that format quantities and dates, delete products and check e-mail
 * addresses. Each builder inflates a layout, stores the window in Home.popupWindow (the unit
 * picker uses Home.secondaryPopup), shows it, then wires its controls to listener classes that
 * receive this MenuPopup. The listeners can therefore reach the shared fields context, activity,
 * handler, listPosition and notificationsView. Data is read straight from Home.database with raw
 * queries. Slower work runs on new threads and reports back through Handlers created on the
 * calling thread.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Each builder inflates through the shared inflater and passes this object to its listener
 * classes, so those classes can reach the fields below.
 */
public final class MenuPopup {
	/**
	 * Taken from the constructor's ctx argument and used for resources, string lookups, adapters
	 * and Toasts; it can be a different object from activity.
	 */
	Context context;
	/**
	 * Only showNotifications writes this field in the code shown here.
	 */
	public View anchorView;
	/**
	 * Used for a few getString calls, in the product detail sheet and the favorite Toast,
	 * separately from context.
	 */
	Activity activity;
	/**
	 * The handler binds to the looper of the thread that builds this MenuPopup, so construct it on
	 * the UI thread. Message 0 from showNotifications is handled by MostrarNotificacionesCallback.
	 */
	Handler handler = new Handler(new MostrarNotificacionesCallback(this));
	/**
	 * Holds the runnable last started by showProductSheet; each call replaces it.
	 */
	Runnable searchTask;
	LayoutInflater inflater;
	String pendingText;
	/**
	 * Holds the position last passed to showProductSheet; that method is the only writer shown
	 * here.
	 */
	int listPosition;
    /**
     * Resolves the LayoutInflater once from ctx, and every popup below inflates through it, so ctx
     * must be able to provide the layout inflater service.
     */
    public MenuPopup(Activity activity, Context ctx)
	{
		super();
		this.context = ctx;
		this.activity = activity;
		inflater = (LayoutInflater) ctx.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	/**
	 * Drops the decimal part of whole values by cutting String.valueOf at the dot: 3.0f gives
	 * "3.0" and then "3", while 2.5f differs from its rounding and stays "2.5". A null value fails
	 * on unboxing in the comparison.
	 */
	public static String formatQuantity(Float value) {
		String quantity = "";
		if (value == Math.round(value))
		{
			String s = String.valueOf(value);
			quantity = s.substring(0,s.indexOf("."));
		}
		else
		{
			quantity = String.valueOf(value);
		}
		return quantity;
	}

	/**
	 * Returns null for zero or negative input. Otherwise it returns a weekday label, day/month, a
	 * connecting word and hour:minute; a Wednesday, 5 March at 9:07 gives the miercoles string,
	 * "5/3", the alas string and "9:07". All labels come from Home.activity, so that must be set.
	 */
	public static String formatDateTime(Long milliSeconds) {

		String sDia="", dateTime = null;
		if (milliSeconds > 0)
		{
		    Calendar calendar = Calendar.getInstance();
		    calendar.setTimeInMillis(milliSeconds);
		    // Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, and the cases below
		    // follow that order.
		    int iDia = calendar.get(Calendar.DAY_OF_WEEK);
		    switch (iDia)
		    {
		    	case 1 : sDia = Home.activity.getString(R.string.domingo); break;
		    	case 2 : sDia = Home.activity.getString(R.string.lunes); break;
		    	case 3 : sDia = Home.activity.getString(R.string.martes); break;
		    	case 4 : sDia = Home.activity.getString(R.string.miercoles); break;
		    	case 5 : sDia = Home.activity.getString(R.string.jueves); break;
		    	case 6 : sDia = Home.activity.getString(R.string.viernes); break;
		    	case 7 : sDia = Home.activity.getString(R.string.sabado); break;
		    }
		    String minutes = String.valueOf(calendar.get(Calendar.MINUTE));
		    // Only minutes are zero-padded, so 7 becomes "07", while hours stay unpadded and the
		    // result is 9:07, not 09:07.
		    if (calendar.get(Calendar.MINUTE) < 10) {minutes = "0"+minutes;}
		    
			// Calendar.MONTH is zero-based, hence the +1: March is stored as 2 and prints as 3.
			dateTime = sDia + " " + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))+"/"+String.valueOf(calendar.get(Calendar.MONTH)+1)+" " +Home.activity.getString(R.string.alas)+" "+String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)+":"+minutes);
		}

		return dateTime;
	}

	/**
	 * Fills the R.id.paisident spinner from the paises table with labels of the form name, " +"
	 * and dialing prefix, and preselects the row whose codigo equals paisPorDefecto. Both lists
	 * start with an empty entry, so spinner position i matches codigosList index i. The selection
	 * listener is handed that same codigosList.
	 */
	private void fillCountrySpinner(View view, final String paisPorDefecto) {

		Spinner countrySpinner = (Spinner) view.findViewById(R.id.paisident);
		final List<String> codigosList = new ArrayList<String>();
		final List<String> countryLabels = new ArrayList<String>();
		codigosList.add("");
		countryLabels.add("");
		// Stays at 0, the blank entry, when no row matches paisPorDefecto; if several rows share
		// the code, the last one wins.
		int posicion = 0;
		// Starts at 1 because index 0 is the blank placeholder, then counts database rows in the
		// order they are added.
		Integer contador = 1;
		Cursor paises = Home.database.rawQuery("SELECT * FROM paises ORDER BY " +
                "nombre ASC", null);		
		// On an empty table moveToFirst leaves the cursor past the end, so the loop body never
		// runs and only the blank entry remains.
		paises.moveToFirst();
		while (paises.isAfterLast() == false) {
			codigosList.add(paises.getString(paises.getColumnIndex("codigo")));
			countryLabels.add(paises.getString(paises.getColumnIndex("nombre")) +
					" +" + paises.getString(paises.getColumnIndex("prefijo")));
			if (paises.getString(paises.getColumnIndex("codigo")).equals(paisPorDefecto)) {
				posicion = contador;
			}
			contador++;
			paises.moveToNext();
		}
		paises.close();

		ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, countryLabels);
		countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countrySpinner.setAdapter(countryAdapter);
		countrySpinner.setSelection(posicion);
		countrySpinner.setOnItemSelectedListener(new IdPaisSelectedListener(this, view,
                codigosList));
	}

	/**
	 * Removes a local product and the prodsonlineimportados rows that point to it, and records a
	 * DELETE with SyncManager for each link and for the product. The link uuids are read and
	 * recorded before either delete runs, because once those rows are gone there is nothing left
	 * to query.
	 */
	public static void deleteProduct(String prodUUID) {

		Cursor importLinks = Home.database.rawQuery("select uuid from prodsonlineimportados where uuidprodlocal=?", new String[]{String.valueOf(prodUUID)});			
		importLinks.moveToFirst();	
		// Guards the loop; with zero links, moveToFirst already leaves the cursor past the end.
		if (importLinks.getCount()>0)
		{
			while (importLinks.isAfterLast() == false) {	
				SyncManager.recordChange("DELETE","prodsonlineimportados", importLinks.getString(0));			
				importLinks.moveToNext();
			}		
		}
		importLinks.close();
		
		// The product's change is recorded before its row leaves productos; the link rows are
		// deleted last, matched by uuidprodlocal.
		SyncManager.recordChange("DELETE","productos", prodUUID);
		Home.database.delete("productos", " uuid = ?", new String[]{String.valueOf(prodUUID)});
		Home.database.execSQL("delete from prodsonlineimportados where uuidprodlocal=?", new Object[]{String.valueOf(prodUUID)});

	}
	/**
	 * Null gives false. Otherwise the whole sequence must match Android's Patterns.EMAIL_ADDRESS,
	 * not just part of it.
	 */
	public static final boolean isValidEmail(CharSequence target) {
	    if (target == null)
	    {
	        return false;
	    }
	    else
	    {
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }
	}
	// telefono de 9 a 14 cifras
	Boolean isValidPhone(String phone) {
		// The anchors allow digits only, so "612345678" passes while "+34 612345678" fails on the
		// plus sign and the space; a null phone throws inside matcher.
		return Pattern.compile("^[0-9]{9,14}$").matcher(phone).matches() ? Boolean.TRUE : Boolean.FALSE;
	}
	/**
	 * Shows the tutorial layout centered on Home.mainScreen in a non-focusable, full-height popup
	 * stored in Home.popupWindow; it does not set Home.popupShowing.
	 */
	public final void mostrarTutorial() {
		final View tutorialView = inflater.inflate(R.layout.tutorial_albaranes, null);
		Home.popupWindow = new PopupWindow(tutorialView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT);
        Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.popupWindow.showAtLocation(Home.mainScreen, Gravity.CENTER, 0, 0);		
	      // cerramos el popup
	      tutorialView.findViewById(R.id.noquieroahora).setOnClickListener(new CerrarPopupClickListener(this
    	));

	      tutorialView.findViewById(R.id.iraAlbaranes).setOnClickListener(new OpenInvoicePhotoListener(this
    	));
		
	}
	/**
	 * Starts FetchProductTask on a new thread with an empty list. The same list object also goes
	 * to the MostrarListaCallback of a new Handler, so the worker and the callback share one list.
	 * That Handler binds to the calling thread's looper, so call this method on the UI thread.
	 */
	public final void loadInBackground(int productId, View anchor, Handler popupHandler) {

    	  ArrayList productos = new ArrayList();
    	  Handler listHandler = new Handler(new MostrarListaCallback(this, productos, anchor, null));
    	  new Thread(new FetchProductTask(this, productId, productos, listHandler)).start();
	}
	/**
	 * Opens a focusable account list anchored at the top, with one row per cuentas record sorted
	 * by nombreres ignoring case. Any exception while building is printed and swallowed, so
	 * whatever was set before the failure, including Home.popupShowing and the shown window, stays
	 * as it is.
	 */
	public final void showAccountsPopup(final View anchor) {
		try {
            Home.popupShowing = true;
            final View popupView = inflater.inflate(R.layout.popup_cuentas, null);

            // The fourth argument makes the window focusable, so it can take key events and
            // keyboard input.
            Home.popupWindow = new PopupWindow(popupView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, true);
            Home.popupWindow.setOutsideTouchable(false);
            Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
            Home.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            Home.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            Home.popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);

            // cerramos el popup
            popupView.findViewById(R.id.pml_cerrar).setOnClickListener(new CerrarPopupClickListener(this
            ));

            LinearLayout listaCuentas = (LinearLayout) popupView.findViewById(R.id.lascuentas);
            Cursor accounts = Home.database.rawQuery("SELECT * FROM cuentas ORDER BY nombreres COLLATE NOCASE ASC", null);
            accounts.moveToFirst();
            while (accounts.isAfterLast() == false) {
                RelativeLayout accountRow = (RelativeLayout) inflater.inflate(R.layout.include_cuenta, null);
                TextView label = (TextView) accountRow.findViewById(R.id.nombreres);
                label.setText(accounts.getString(accounts.getColumnIndex("nombreres")));
                String accountUser = accounts.getString(accounts.getColumnIndex("usuario"));
                label = (TextView) accountRow.findViewById(R.id.usuario);
                label.setText(accountUser);
                // The row whose usuario equals Home.userLogin is marked active: it is highlighted,
                // its delete icon is hidden and its manage icon shown. equals is called on the
                // stored name, so a null usuario throws, lands in the catch below and leaves the
                // list cut short.
                if (accountUser.equals(Home.userLogin)) {
                    accountRow.findViewById(R.id.fondocuenta).setBackgroundColor(context.getResources().getColor(R.color.claropuerro));
                    accountRow.findViewById(R.id.cuentactiva).setVisibility(View.VISIBLE);
                    accountRow.findViewById(R.id.icoBorrar).setVisibility(View.GONE);
                    accountRow.findViewById(R.id.icoAdministrar).setVisibility(View.VISIBLE);
                    accountRow.setOnClickListener(new CloseDialogButtonListener(this, popupView
                    ));
                    accountRow.findViewById(R.id.icoAdministrar).setOnClickListener(new OpenAccountListener(this
                    ));
                } else {
                    // Each non-active row gets its own Handler, built on this thread with
                    // DismissHandlerCallback. It is passed to OpenLoadDataListener together with
                    // that row's user name, and the row's delete icon is wired to
                    // DeleteAccountListener.
                    Handler dismissHandler = new Handler(new DismissHandlerCallback(this
                    ));
                    String usuario = accounts.getString(accounts.getColumnIndex("usuario"));
                    accountRow.setOnClickListener(new OpenLoadDataListener(this, dismissHandler, usuario
                    ));

                    accountRow.findViewById(R.id.icoBorrar).setOnClickListener(new DeleteAccountListener(this, accountUser
                    ));
                }
                listaCuentas.addView(accountRow);
                accounts.moveToNext();
            }
            accounts.close();

            // The add-account entry is forced visible and receives the original anchor through
            // ReturnOnClickListener.
            popupView.findViewById(R.id.anadirunacuenta).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.anadirunacuenta).setOnClickListener(new ReturnOnClickListener(this, anchor));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
	}
	/**
	 * Shows the actions for one shopping-list row, centered on Home.mainScreen. row.supplierName
	 * is rewritten to empty when it equals the no-supplier placeholder string, so the caller's row
	 * object changes, not just the header text.
	 */
	public final void showListPopup(ListRow row) {
    	if (row.supplierName.equals(context.getString(R.string._sin_proveedor_))) {
    		row.supplierName = "";
    	}
    	String supplierName = row.supplierName;
		Home.popupShowing = true;
	    final View popupView = inflater.inflate(R.layout.popup_prove_listacompra, null);
	    // The three-argument constructor leaves this window non-focusable, unlike the account and
	    // quantity popups, though the input settings are still applied.
	    Home.popupWindow = new PopupWindow(popupView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT);
        Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Home.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        Home.popupWindow.showAtLocation(Home.mainScreen, Gravity.CENTER, 0, 0);
    	((TextView) popupView.findViewById(R.id.nombredelProv)).setText(supplierName);
		((TextView) popupView.findViewById(R.id.pml_cerrar)).setOnClickListener(new CerrarPopupClickListener(this
    	));		

		LinearLayout menP = (LinearLayout) popupView.findViewById(R.id.pmp_marcarpedido);
		// Marking the order needs both a state of 0 or below and Home.accessRights.enabled; if
		// either fails, the entry is hidden.
		if (row.state > 0 || Home.accessRights.enabled == false)
		{
			menP.setVisibility(View.GONE);
		}else
		{
			menP.setOnClickListener(new AccionFichaClickListener(this, row));
		}
		
		menP = (LinearLayout) popupView.findViewById(R.id.pmp_borrarlista);
		// A state above 0 hides deleting, and WhatsApp below, while a state of 0 or below wires
		// them to this row.
		if (row.state > 0)
		{
			menP.setVisibility(View.GONE);
		}else
		{
			menP.setOnClickListener(new ConfirmarBorrarClickListener(this, row));
		}		

		menP = (LinearLayout) popupView.findViewById(R.id.pmp_mail);
		// Mail needs non-null comments that are neither empty nor a single space, plus a state of
		// 0 or below; comments of " " with state 0 hide the entry.
		if (row.comments != null && row.state <= 0 && !row.comments.equals("") && !row.comments.equals(" ")) 
		{
			menP.setOnClickListener(new EnviarFichaClickListener(this, row));
		}
		else
		{
			menP.setVisibility(View.GONE);
		}
		
		menP = (LinearLayout) popupView.findViewById(R.id.pmp_whatsapp);
		if (row.state > 0)
		{
			menP.setVisibility(View.GONE);
		}else
		{
			menP.setOnClickListener(new EnviarFichaAlternaClickListener(this, row));
		}		

		
		// Sharing has no condition and is wired for every state.
		menP = (LinearLayout) popupView.findViewById(R.id.pmp_compartir);
		menP.setOnClickListener(new SendListListener(this, row));
		

	}
	/**
	 * Shows the per-product menu centered on anchor. The window is kept in thisPopup so the close
	 * listener dismisses this exact window, even if Home.popupWindow is later pointed at another.
	 */
	public final void showProductPopup(final Product product, final Context popupContext, final View anchor) {
    	Home.popupShowing = true;
    	final View popupView = inflater.inflate(R.layout.popup_item_productos, null);
	    Home.popupWindow = new PopupWindow(popupView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT);
		Home.popupWindow.setOutsideTouchable(false);
		Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
		Home.popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	    final PopupWindow thisPopup = Home.popupWindow;
    	
    	((TextView) popupView.findViewById(R.id.nombreprod)).setText(product.secondName);
		
		popupView.findViewById(R.id.cerrarnegro).setOnClickListener(new DismissPopupWindowListener(this, thisPopup
    	));		

		LinearLayout menP = (LinearLayout) popupView.findViewById(R.id.pmp_editar);

		// The test reduces to access disabled and ownerId 0. With enabled false the bracket
		// becomes ownerId == 0; with enabled true the whole test is false. So editing is hidden
		// only in that one case: enabled false with ownerId 5 still shows it.
		if (Home.accessRights.enabled == false && (Home.accessRights.enabled || product.ownerId == 0))
		{
			menP.setVisibility(View.GONE);
		}else
		{
			menP.setOnClickListener(new EditProductListener(this, popupContext, product));
		}

		menP = (LinearLayout) popupView.findViewById(R.id.pmp_hacerfoto);
		// The photo entry has no condition; OpenProductEditorListener gets the caller's context
		// and the product.
		menP.setOnClickListener(new OpenProductEditorListener(this, popupContext, product
    	));

		TextView newButton = (TextView) popupView.findViewById(R.id.pmp_nuevo);
		// A product without a productId also loses its delete entry below. The new button then
		// gets pixel margins of 10 on the left, top and right and 0 at the bottom.
		if (product.productId == null || product.productId.equals(""))
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) newButton.getLayoutParams();
			params.setMargins(10, 10, 10, 0);
			newButton.setLayoutParams(params);
		}
		newButton.setOnClickListener(new ProductAddListener(this, popupContext
    	));
		
		menP = (LinearLayout) popupView.findViewById(R.id.pmp_eliminar);		
		if (product.productId == null || product.productId.equals(""))
		{
			menP.setVisibility(View.GONE);
		}else
		{
			menP.setOnClickListener(new ProductDeleteClickListener(this, product, popupContext
    		));
		}
		
		menP = (LinearLayout) popupView.findViewById(R.id.pmp_quitarfav);
		// Removing a favorite needs access enabled and a status other than 0.
		if (Home.accessRights.enabled && product.status != 0)
		{
			menP.setOnClickListener(new ProductQuickDeleteListener(this, product
    		));
		}else
		{
			menP.setVisibility(View.GONE);
		}	

		
	}
	/**
	 * Read-only product sheet: the button bar is hidden, and each optional row is shown only when
	 * its value is present. It does not set Home.popupShowing. product.notes is compared with
	 * equals directly, so it must not be null.
	 */
	public final void showProductDetail(Product product, View anchor) {
		View popupView = inflater.inflate(R.layout.popup_ficha_producto, null);
	    Home.popupWindow = new PopupWindow(popupView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT);
		Home.popupWindow.setOutsideTouchable(false);
		Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
		Home.popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		
		popupView.findViewById(R.id.botonera).setVisibility(View.GONE);
		((TextView) popupView.findViewById(R.id.nombre)).setText(product.secondName);
		if (product.name != null && !product.name.equals(""))
		{
			TextView label = ((TextView) popupView.findViewById(R.id.referencia));
			label.setVisibility(View.VISIBLE);
			label.setText(product.name);
		}
		if (product.providerName != null && !product.providerName.equals(""))
		{
			TextView label = ((TextView) popupView.findViewById(R.id.nombre_proveedor));
			label.setVisibility(View.VISIBLE);
			label.setText(product.providerName);
		}


		LinearLayout notesLayout = (LinearLayout) popupView.findViewById(R.id.lasnotas);
		if (!product.notes.equals("")) {
			notesLayout.setVisibility(View.VISIBLE);
			((TextView) popupView.findViewById(R.id.notas)).setText(product.notes);
		}
		
    	ImageView fotoAlta = (ImageView) popupView.findViewById(R.id.fotoAlta);
    	// The path is built by plain concatenation, so Home.userPhotosDir must end with a
    	// separator; the photo is named after productId plus ".jpg". Without that file the
    	// ImageView is hidden.
    	File imagenArchivo = new File(Home.userPhotosDir + product.productId+".jpg");
    	if (imagenArchivo.exists()){
    		Bitmap fotoFichero = BitmapFactory.decodeFile(Home.userPhotosDir + product.productId+".jpg");
			// The image area is made at least as tall as the popup is wide.
			fotoAlta.setMinimumHeight(Home.screenWidth);
			fotoAlta.setImageBitmap(fotoFichero);
    	}
    	else
    	{
    		fotoAlta.setVisibility(View.GONE);
    	}
		
		// A price of 0 or below counts as unset; a shown price gets Home.currencySymbol appended
		// after a space.
		if (product.price > 0) {
			popupView.findViewById(R.id.lprecio).setVisibility(View.VISIBLE);
			((TextView) popupView.findViewById(R.id.precio))
					.setText(product.price + " "+Home.currencySymbol);
		}
		if (product.categoryName != null && !product.categoryName.equals("")) {
			popupView.findViewById(R.id.lcategoria).setVisibility(View.VISIBLE);
			((TextView) popupView.findViewById(R.id.categoria))
					.setText(product.categoryName);
		}
		if (product.unitName != null && !product.unitName.equals("")) {
			popupView.findViewById(R.id.lunidad).setVisibility(View.VISIBLE);
			((TextView) popupView.findViewById(R.id.unidad))
					.setText(product.unitName);
		}
		// The literal text "null" is treated as an absent pack name, the same as null or empty.
		if (product.packCategory != null && !product.packCategory.equals("") && !product.packCategory.equals("null")) {
			popupView.findViewById(R.id.lformatov).setVisibility(View.VISIBLE);
			((TextView) popupView.findViewById(R.id.formatov))
					.setText(product.packCategory);
		}
		
		// Shown only for a positive unitsPerPack. The heading combines the cada string, then the
		// pack name or the fallback " bulto ", then the incluye string and a colon.
		if (product.unitsPerPack > 0) {
			popupView.findViewById(R.id.lcadaincluye).setVisibility(View.VISIBLE);
    		TextView cadabul = ((TextView) popupView.findViewById(R.id.tcadabulto));
			String bultotext = activity.getString(R.string.cada) + " ";
			if (product.packCategory != null && !product.packCategory.equals("null") && !product.packCategory.equals(""))
			{
				bultotext = bultotext + product.packCategory;
			}
			else
			{
				bultotext = bultotext + " bulto ";
			}
    		cadabul.setText(bultotext + " " +
					activity.getString(R.string.incluye)+ ":");
    		TextView cabul = ((TextView) popupView.findViewById(R.id.cadabulto));
    		String unitsText = "";
			// Whole values print without decimals: 12.0 gives "12 ", and with unitName "kg" the
			// text becomes "12 kg(s)"; a fractional value prints as is, so 2.5 gives "2.5 ".
			int roundedUnits = Math.round(product.unitsPerPack);
			if (product.unitsPerPack - roundedUnits == 0)
    		{
    			unitsText = String.valueOf(roundedUnits)+" ";
    		}
    		else
    		{
    			unitsText = product.unitsPerPack+" ";
    		}
			if (product.unitName != null && !product.unitName.equals(""))
			{
				 unitsText = unitsText + product.unitName + "(s)";
			}
			cabul.setText(unitsText);
		}

		
	}
	/**
	 * This shows the popup window to select the quantity of a product added to the shopping list
	 * @param product
	 * @param anchor
	 * @param rowView
	 * @param popupHandler
	 */
	public final void showQuantityInput(Product product, View anchor, View rowView, Handler popupHandler) {
		Float cantidad = product.quantity;
		
		Home.popupShowing = true;	
		final View popupView = inflater.inflate(R.layout.popup_introducir_cantidad, null);
		// Focusable, so the quantity EditText can receive typed input.
		Home.popupWindow = new PopupWindow(popupView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, true);
        Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Home.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);

        Home.popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
        	((TextView) popupView.findViewById(R.id.nombredelp)).setText(product.secondName);
    		final EditText quantityEntry = ((EditText) popupView.findViewById(R.id.cantidad));
    		
    		// Prefilled through formatQuantity, so product.quantity must not be null.
    		quantityEntry.setText(formatQuantity(cantidad));

    		 // forzar que se muestre el teclado.

            Home.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    		Home.inputMethodManager.showSoftInput(quantityEntry, InputMethodManager.SHOW_IMPLICIT);
    		// With the whole prefilled amount selected, the first keystroke replaces it: typing 4
    		// over "2" gives "4".
    		quantityEntry.selectAll();  
    		RelativeLayout avanzar = (RelativeLayout) popupView.findViewById(R.id.avanzar);
    		avanzar.setOnClickListener(new HideKeyboardListener(this, quantityEntry

        		));

    		// ConfirmQuantityListener is the only receiver of rowView and popupHandler in this
    		// method, along with the entry and the product.
    		popupView.findViewById(R.id.anadircant).setOnClickListener(new ConfirmQuantityListener(this, quantityEntry,
            	    		product, rowView, popupHandler));		
	}
	/**
	 * Registration popup that also offers a limited number of trial sends; the caller's supplier
	 * uuid and mode go to both the trial-send and the continue listeners.
	 */
	public final void showQuickRegister(final String supplierUuid, final int mode, final View anchor) {
    	Home.popupShowing = true;
	    final View popupView = inflater.inflate(R.layout.popup_registrosuave, null);
	    Home.popupWindow = new PopupWindow(popupView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, true);
        Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Home.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        Home.popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
        
		((TextView) popupView.findViewById(R.id.pml_cerrar)).setOnClickListener(new DismissDialogListener(this
    	));		
		
		final TextView sendWithoutSaving = (TextView) popupView.findViewById(R.id.singuardar);
		final TextView numenvios = (TextView) popupView.findViewById(R.id.numerodenvio);

		SharedPreferences prefs = Home.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
        // Read plus one, so the number names the send about to happen: a stored 4 gives 5, which
        // is still allowed and labeled as trial number 5, while a stored 5 gives 6. This method
        // only reads the counter and passes the value to ShipmentCountListener.
        int trialSendNumber = prefs.getInt("numenvios", 0)+1;
        
	    
    	// Beyond five, the counter text is replaced by the red no-more-trials message and the
    	// send-without-saving option is hidden.
    	if (trialSendNumber > 5)
    	{
    		numenvios.setText(context.getString(R.string.nomasenviosdeprueba));
    		numenvios.setTextColor(context.getResources().getColor(R.color.rojo));
    		sendWithoutSaving.setVisibility(View.GONE);
    	}
    	else
    	{
    		numenvios.setText(context.getString(R.string.enviodepruebanumero) + " " + trialSendNumber);
    		sendWithoutSaving.setOnClickListener(new ShipmentCountListener(this, trialSendNumber,                    
                    supplierUuid, mode                
				  ));
    	}

		final EditText codigoPostal_box = (EditText) popupView.findViewById(R.id.cp);
		final EditText nombreyapellidos_box = (EditText) popupView.findViewById(R.id.nombre);
		final EditText direccion_box = (EditText) popupView.findViewById(R.id.direccion);
		final EditText cargo_box = (EditText) popupView.findViewById(R.id.cargo);
		
		// Role spinner with five fixed strings. SpinnerSelectListener gets cargo_box and the same
		// list that backs the adapter, so positions line up with tipos. RegisterClickListener then
		// gets all four text boxes.
		Spinner seleccion = (Spinner) popupView.findViewById(R.id.seleccargo);
		final List<String> tipos =  new ArrayList<String>();
		tipos.add(context.getString(R.string.cargo1));
		tipos.add(context.getString(R.string.cargo2));
		tipos.add(context.getString(R.string.cargo3));
		tipos.add(context.getString(R.string.cargo4));
		tipos.add(context.getString(R.string.cargo5));

		ArrayAdapter<String> loadAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, tipos);
		loadAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		seleccion.setAdapter(loadAdapter);
		seleccion.setOnItemSelectedListener(new SpinnerSelectListener(this, cargo_box
    ,                tipos));
		
		((TextView) popupView.findViewById(R.id.continuar)).setOnClickListener(new RegisterClickListener(this, supplierUuid, mode                
    	,                codigoPostal_box, nombreyapellidos_box, direccion_box, cargo_box));
	}
	/**
	 * Opens the product sheet and fills it off the UI thread: EnviarFichaRunnable runs on a new
	 * thread with the list and a ProductDetailHandler built here from the view, list, need layout
	 * and anchor. position is saved in listPosition before anything else.
	 */
	public final void showProductSheet(ArrayList products, int position, View anchor, Handler popupHandler) {
		listPosition = position;
    	Home.popupShowing = true;
	    final View popupView = inflater.inflate(R.layout.popup_ficha_producto, null);
	    Home.popupWindow = new PopupWindow(popupView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT);
	    Home.popupWindow.setOutsideTouchable(false);
	    Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
	    Home.popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	    
	    TextView cerrarFich = (TextView) popupView.findViewById(R.id.pmp_cerrar);
		cerrarFich.setOnClickListener(new ProductSelectListener(this, popupHandler));
		
		final RelativeLayout needLayout = (RelativeLayout) popupView.findViewById(R.id.necesitoenficha);
		
	    ProductDetailHandler detailHandler = new ProductDetailHandler(this, popupView, products, needLayout,anchor);	

		  // Touches on the sheet go to ProductSwipeListener, which gets the same list, need layout
		  // and view as the detail handler.
		  popupView.findViewById(R.id.fichaProducto).setOnTouchListener(new ProductSwipeListener(this, context, products, 
				  needLayout, popupView));
	      searchTask = new EnviarFichaRunnable(this, products, detailHandler);
	      new Thread(searchTask).start();
	}

	/**
	 * Focusable popup whose six controls are wired to listeners that share popupView; it then
	 * fills two country spinners that both preselect the code "ES".
	 */
	public final void showAddAccountPopup(final View anchor) {
		Home.popupShowing = true;
    	final View popupView = inflater.inflate(R.layout.popup_cuentas_anadir, null);
		Home.popupWindow = new PopupWindow(popupView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, true);
		Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Home.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        Home.popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
        // cerramos el popup
		((TextView) popupView.findViewById(R.id.pml_cerrar)).setOnClickListener(new ClearDialogListener(this
    	));		        
		popupView.findViewById(R.id.bident).setOnClickListener(new ShowIdentificationListener(this, popupView));

		popupView.findViewById(R.id.bregistro).setOnClickListener(new ShowRegistrationListener(this, popupView
    	));

		popupView.findViewById(R.id.okident).setOnClickListener(new ValidateLoginListener(this, popupView
    	));

		popupView.findViewById(R.id.norecuerdo).setOnClickListener(new ShowPhoneConfirmListener(this, popupView
				));

		// Fills R.id.paisident, whose labels include dialing prefixes.
		fillCountrySpinner(popupView, "ES");

		// Fills a second spinner, R.id.pais, with the same blank-first layout, but with names only
		// and the platform spinner item. Position i again matches codigosList index i for
		// PaisSelectedListener, and with no ES row the spinner stays on the blank entry.
		Spinner countrySpinner = (Spinner) popupView.findViewById(R.id.pais);
		final List<String> codigosList = new ArrayList<String>();
		final List<String> countryLabels = new ArrayList<String>();
		codigosList.add("");
		countryLabels.add("");
		int posicion = 0;
		Integer contador = 1;
		Cursor paises = Home.database.rawQuery("SELECT * FROM paises ORDER BY " +
                          "nombre ASC", null);
		paises.moveToFirst();
		while (paises.isAfterLast() == false) {
			codigosList.add(paises.getString(paises.getColumnIndex("codigo")));
			countryLabels.add(paises.getString(paises.getColumnIndex("nombre")));
			if (paises.getString(paises.getColumnIndex("codigo")).equals("ES")) {
				posicion = contador;
			}
			contador++;
			paises.moveToNext();
		}
		paises.close();
		
		ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, countryLabels);
		countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countrySpinner.setAdapter(countryAdapter);
		countrySpinner.setSelection(posicion);
		countrySpinner.setOnItemSelectedListener(new PaisSelectedListener(this, popupView,                
				codigosList));
		
		popupView.findViewById(R.id.okregistro).setOnClickListener(new EnviarFormularioClickListener(this, popupView
    	));
		
	}
	/**
	 * Sets Home.secondaryPopupShowing first. unitName and packCategory must be non-null. Empty
	 * values fall back to the fixed labels "Unidad" and "Caja".
	 */
	public final void showUnitPopup(final Product product,
			final View anchor, final View rowView, final Handler popupHandler) {
		
		Home.secondaryPopupShowing = true;

		final View popupView = inflater.inflate(R.layout.popup_decidir_unidad, null);
		// Kept in Home.secondaryPopup, so the main Home.popupWindow reference is left untouched.
		Home.secondaryPopup = new PopupWindow(popupView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, true);
        Home.secondaryPopup.setOutsideTouchable(false);
		Home.secondaryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Home.secondaryPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        Home.secondaryPopup.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.secondaryPopup.showAtLocation(anchor, Gravity.TOP, 0, 0);
    	((TextView) popupView.findViewById(R.id.nombredelp)).setText(product.secondName);

		final TextView unitLabel = (TextView) popupView.findViewById(R.id.unidad);
		if (!product.unitName.equals(""))
		{
			unitLabel.setText(product.unitName);
		}
		else
		{
			unitLabel.setText("Unidad");
		}
		final TextView packLabel = (TextView) popupView.findViewById(R.id.bulto);
		if (!product.packCategory.equals(""))
		{
			packLabel.setText(product.packCategory);
		}
		else
		{
			packLabel.setText("Caja");
		}
		RelativeLayout avanzar = (RelativeLayout) popupView.findViewById(R.id.avanzar);
		avanzar.setOnClickListener(new DismissSecondaryPopupListener(this));
				
		// Tapping the unit label uses IncrementAndUpdateListener and tapping the pack label uses
		// IncrementListener; both get the product, anchor, handler and row view.
		unitLabel.setOnClickListener(new IncrementAndUpdateListener(this, product, anchor,                
				popupHandler, rowView));		
		packLabel.setOnClickListener(new IncrementListener(this, product, anchor,                
				popupHandler, rowView));
	}
	/**
	 * Sets vecescomprado to 0 for the product with that uuid, then shows a Toast. If no row
	 * matches, the update changes nothing but the Toast still appears.
	 */
	public final void clearFavorite(String uuid) {
		ContentValues values = new ContentValues();
		values.put("vecescomprado", "0");
		Home.database.update("productos", values, " uuid = ?", new String[]{String.valueOf(uuid)});
		values.clear();
		Toast.makeText(context, activity.getString(R.string.favorito_eliminado),
				Toast.LENGTH_SHORT).show();
	}
	/**
	 * The window is configured here but shown through ShowPopupRunnable posted on anchor, so it
	 * runs on the anchor's thread after this method has wired the views.
	 */
	public final void showAiPopup(final View anchor) {
		Home.popupShowing = true;
		final View popupView = inflater.inflate(R.layout.popup_ia, null);
		Home.popupWindow = new PopupWindow(popupView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, true);
		Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Home.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        anchor.post(new ShowPopupRunnable(this, anchor	));
        
        SharedPreferences prefs = Home.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
        // The first-time text appears only once: avisadoIA is saved as true with apply, which
        // updates the in-memory preferences at once and writes to disk in the background.
        if (!prefs.getBoolean("avisadoIA", false))
        {
			popupView.findViewById(R.id.textoinicial).setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("avisadoIA", true);
			editor.apply();
        }
		TextView notificationText = ((TextView) popupView.findViewById(R.id.textonotificacion));
		// Falls back to the literal "Lista de la compra actualizada" when no notificacionIA value
		// is stored.
		notificationText.setText(prefs.getString("notificacionIA", "Lista de la compra actualizada"));
		

		// Built once here and handed to CancelarIAClickListener together with popupView.
		final CancelacionHandler cancelHandler = new CancelacionHandler(this, popupView	);
			
		popupView.findViewById(R.id.cerrar).setOnClickListener(new DismissPopupListener(this
    	));

		popupView.findViewById(R.id.perfecto).setOnClickListener(new DismissPopupOnClickListener(this
    	));

		popupView.findViewById(R.id.seguir).setOnClickListener(new DismissPopupAction(this
    	));

		// Only this listener also gets prefs along with popupView.
		popupView.findViewById(R.id.noloquiero).setOnClickListener(new AvisoIAClickListener(this, prefs,                
                popupView));

		popupView.findViewById(R.id.cancelarlo).setOnClickListener(new CancelarIAClickListener(this, popupView,                
                cancelHandler));
		
	}
	
	/**
	 * The dialog cannot be canceled, so back presses and outside taps do not close it; only the OK
	 * button, wired to DismissDialogButtonListener, is offered.
	 */
	public final void showAlert(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DismissDialogButtonListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	/**
	 * Replaced on each showNotifications call; public so other classes can read it.
	 */
	public View notificationsView;
	/**
	 * Keeps the anchor in view and the popup root in notificationsView so the download code can
	 * fill them.
	 */
	public final void showNotifications(View anchor) {
		anchorView = anchor;
		notificationsView = inflater.inflate(R.layout.popup_notificaciones, null);
		// The last argument leaves the window non-focusable, and this method does not set
		// Home.popupShowing.
		Home.popupWindow = new PopupWindow(notificationsView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, false);
        Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.popupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);

        notificationsView.findViewById(R.id.pml_cerrar).setOnClickListener(new DismissOnlyClickListener(this	));
        
        if (Home.isOnline()) {
				//show progress bar till getting the notices
				notificationsView.findViewById(R.id.cargando).setVisibility(View.VISIBLE);
				// DescargarNotificacionesRunnable gets this instance, so it can reach handler and
				// notificationsView from its own thread.
				final Thread thread = new Thread(new DescargarNotificacionesRunnable(this));
		        thread.start();
        }
        else
        {
			// When offline the download is skipped and message 0 goes straight to handler.
			handler.sendEmptyMessage(0);
        }
	}
}
