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

public final class MenuPopup {
	Context context;
	public View anchorView;
	Activity activity;
	/**
	 * The handler binds to the looper of the thread that builds this MenuPopup, so construct it on
	 * the UI thread. Message 0 from showNotifications is handled by MostrarNotificacionesCallback.
	 */
	Handler handler = new Handler(new MostrarNotificacionesCallback(this));
	Runnable searchTask;
	LayoutInflater inflater;
	String pendingText;
	int listPosition;
    public MenuPopup(Activity activity, Context ctx)
	{
		super();
		this.context = ctx;
		this.activity = activity;
		inflater = (LayoutInflater) ctx.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	/**
	 * Whole values drop the decimal part: 3.0 gives "3" and 2.5 gives "2.5". A null argument
	 * throws on unboxing.
	 */
	public static String formatQuantity(Float f1) {
		String quantity = "";
		if (f1 == Math.round(f1))
		{
			String s = String.valueOf(f1);
			// For a whole value the float text is like "3.0", so cutting at the dot leaves "3".
			quantity = s.substring(0,s.indexOf("."));
		}
		else
		{
			quantity = String.valueOf(f1);
		}
		return quantity;
	}

	/**
	 * Returns null for zero or negative times. Uses the device's default time zone and needs
	 * Home.activity to be set. A null argument throws on unboxing.
	 */
	public static String formatDateTime(Long milliSeconds) {

		String sDia="", dateTime = null;
		if (milliSeconds > 0)
		{
		    Calendar calendar = Calendar.getInstance();
		    calendar.setTimeInMillis(milliSeconds);
		    int iDia = calendar.get(Calendar.DAY_OF_WEEK);
		    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which fixes this case
		    // order.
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
		    // Pads single-digit minutes so 9:07 does not print as 9:7.
		    if (calendar.get(Calendar.MINUTE) < 10) {minutes = "0"+minutes;}
		    
			// Calendar.MONTH is zero-based, hence the +1. For example, 5 March at 9:07 gives
			// "<day> 5/3 <alas> 9:07". The hour is not padded.
			dateTime = sDia + " " + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))+"/"+String.valueOf(calendar.get(Calendar.MONTH)+1)+" " +Home.activity.getString(R.string.alas)+" "+String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)+":"+minutes);
		}

		return dateTime;
	}

	/**
	 * Slot 0 of both lists is a blank entry, so spinner positions match codigosList indexes. If no
	 * code matches paisPorDefecto, the blank entry stays selected. Labels carry the dialling
	 * prefix, e.g. "name +NN".
	 */
	private void fillCountrySpinner(View v1, final String paisPorDefecto) {

		Spinner spIdioma = (Spinner) v1.findViewById(R.id.paisident);
		final List<String> codigosList = new ArrayList<String>();
		final List<String> idiomaList = new ArrayList<String>();
		codigosList.add("");
		idiomaList.add("");
		int posicion = 0;
		// Starts at 1 because slot 0 is the blank entry.
		Integer contador = 1;
		Cursor paises = Home.database.rawQuery("SELECT * FROM paises ORDER BY " +
                "nombre ASC", null);		
		paises.moveToFirst();
		while (paises.isAfterLast() == false) {
			codigosList.add(paises.getString(paises.getColumnIndex("codigo")));
			idiomaList.add(paises.getString(paises.getColumnIndex("nombre")) +
					" +" + paises.getString(paises.getColumnIndex("prefijo")));
			if (paises.getString(paises.getColumnIndex("codigo")).equals(paisPorDefecto)) {
				posicion = contador;
			}
			contador++;
			paises.moveToNext();
		}
		paises.close();

		ArrayAdapter<String> langAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, idiomaList);
		langAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spIdioma.setAdapter(langAdapter);
		spIdioma.setSelection(posicion);
		spIdioma.setOnItemSelectedListener(new IdPaisSelectedListener(this, v1,
                codigosList));
	}

	/**
	 * Sync log entries are written before any row is deleted. The linked uuids are read from
	 * prodsonlineimportados, so the query must run before the delete that removes those rows.
	 */
	public static void deleteProduct(String prodUUID) {

		Cursor securecur = Home.database.rawQuery("select uuid from prodsonlineimportados where uuidprodlocal=?", new String[]{String.valueOf(prodUUID)});			
		securecur.moveToFirst();	
		if (securecur.getCount()>0)
		{
			while (securecur.isAfterLast() == false) {	
				SyncManager.recordChange("DELETE","prodsonlineimportados", securecur.getString(0));			
				securecur.moveToNext();
			}		
		}
		securecur.close();
		
		SyncManager.recordChange("DELETE","productos", prodUUID);
		Home.database.delete("productos", " uuid = ?", new String[]{String.valueOf(prodUUID)});
		// Removes every import link for this product. With no linked rows nothing is logged for
		// that table and this deletes nothing.
		Home.database.execSQL("delete from prodsonlineimportados where uuidprodlocal=?", new Object[]{String.valueOf(prodUUID)});

	}
	/**
	 * A null value is rejected. Otherwise the whole text must match Android's email pattern.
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
		// Digits only, 9 to 14 of them: "123456789" passes, while "+34123456789" fails on the "+".
		// A null phone throws.
		return Pattern.compile("^[0-9]{9,14}$").matcher(phone).matches() ? Boolean.TRUE : Boolean.FALSE;
	}
	public final void mostrarTutorial() {
		final View t1 = inflater.inflate(R.layout.tutorial_albaranes, null);
		Home.popupWindow = new PopupWindow(t1, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT);
        Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.popupWindow.showAtLocation(Home.mainScreen, Gravity.CENTER, 0, 0);		
	      // cerramos el popup
	      t1.findViewById(R.id.noquieroahora).setOnClickListener(new CerrarPopupClickListener(this
    	));

	      t1.findViewById(R.id.iraAlbaranes).setOnClickListener(new OpenInvoicePhotoListener(this
    	));
		
	}
	/**
	 * The list is filled on a worker thread and handed back through listHandler. That handler is
	 * created here, so MostrarListaCallback runs on the calling thread's looper, which must exist.
	 */
	public final void loadInBackground(int position7, View mainScreen2, Handler popupHandler35) {

    	  ArrayList productos = new ArrayList();
    	  Handler listHandler = new Handler(new MostrarListaCallback(this, productos, mainScreen2, null));
    	  new Thread(new FetchProductTask(this, position7, productos, listHandler)).start();
	}
	public final void showAccountsPopup(final View v6) {
		// Any failure while building the list is only printed. Home.popupShowing has already been
		// set to true.
		try {
            Home.popupShowing = true;
            final View v5 = inflater.inflate(R.layout.popup_cuentas, null);

            // Focusable (fourth argument true) so the popup's fields can take keyboard input. The
            // popups built with the three-argument constructor get no text input.
            Home.popupWindow = new PopupWindow(v5, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, true);
            Home.popupWindow.setOutsideTouchable(false);
            Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
            Home.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            Home.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

            Home.popupWindow.showAtLocation(v6, Gravity.TOP, 0, 0);

            // cerramos el popup
            v5.findViewById(R.id.pml_cerrar).setOnClickListener(new CerrarPopupClickListener(this
            ));

            LinearLayout listaCuentas = (LinearLayout) v5.findViewById(R.id.lascuentas);
            Cursor c1 = Home.database.rawQuery("SELECT * FROM cuentas ORDER BY nombreres COLLATE NOCASE ASC", null);
            c1.moveToFirst();
            while (c1.isAfterLast() == false) {
                RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.include_cuenta, null);
                TextView tx1 = (TextView) v.findViewById(R.id.nombreres);
                tx1.setText(c1.getString(c1.getColumnIndex("nombreres")));
                String usuario1 = c1.getString(c1.getColumnIndex("usuario"));
                tx1 = (TextView) v.findViewById(R.id.usuario);
                tx1.setText(usuario1);
                // The logged-in account is highlighted, cannot be deleted and shows the admin
                // icon. Tapping it only dismisses. Other rows pass their usuario to the tap and
                // delete listeners.
                if (usuario1.equals(Home.userLogin)) {
                    v.findViewById(R.id.fondocuenta).setBackgroundColor(context.getResources().getColor(R.color.claropuerro));
                    v.findViewById(R.id.cuentactiva).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.icoBorrar).setVisibility(View.GONE);
                    v.findViewById(R.id.icoAdministrar).setVisibility(View.VISIBLE);
                    v.setOnClickListener(new CloseDialogButtonListener(this, v5
                    ));
                    v.findViewById(R.id.icoAdministrar).setOnClickListener(new OpenAccountListener(this
                    ));
                } else {
                    Handler dismissHandler = new Handler(new DismissHandlerCallback(this
                    ));
                    String usuario = c1.getString(c1.getColumnIndex("usuario"));
                    v.setOnClickListener(new OpenLoadDataListener(this, dismissHandler, usuario
                    ));

                    v.findViewById(R.id.icoBorrar).setOnClickListener(new DeleteAccountListener(this, usuario1
                    ));
                }
                listaCuentas.addView(v);
                c1.moveToNext();
            }
            c1.close();

            v5.findViewById(R.id.anadirunacuenta).setVisibility(View.VISIBLE);
            v5.findViewById(R.id.anadirunacuenta).setOnClickListener(new ReturnOnClickListener(this, v6));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
	}
	public final void showListPopup(ListRow f1) {
    	// Rewrites the caller's ListRow: the "no supplier" placeholder label becomes an empty
    	// string.
    	if (f1.supplierName.equals(context.getString(R.string._sin_proveedor_))) {
    		f1.supplierName = "";
    	}
    	String manufpop = f1.supplierName;
		Home.popupShowing = true;
	    final View v6 = inflater.inflate(R.layout.popup_prove_listacompra, null);
	    Home.popupWindow = new PopupWindow(v6, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT);
        Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Home.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        Home.popupWindow.showAtLocation(Home.mainScreen, Gravity.CENTER, 0, 0);
    	((TextView) v6.findViewById(R.id.nombredelProv)).setText(manufpop);
		((TextView) v6.findViewById(R.id.pml_cerrar)).setOnClickListener(new CerrarPopupClickListener(this
    	));		

		LinearLayout menP = (LinearLayout) v6.findViewById(R.id.pmp_marcarpedido);
		// Lists with state above zero lose the mark, delete, mail and share-by-message actions.
		// Marking also needs access rights. The generic share action is always shown.
		if (f1.state > 0 || Home.accessRights.enabled == false)
		{
			menP.setVisibility(View.GONE);
		}else
		{
			menP.setOnClickListener(new AccionFichaClickListener(this, f1));
		}
		
		menP = (LinearLayout) v6.findViewById(R.id.pmp_borrarlista);
		if (f1.state > 0)
		{
			menP.setVisibility(View.GONE);
		}else
		{
			menP.setOnClickListener(new ConfirmarBorrarClickListener(this, f1));
		}		

		menP = (LinearLayout) v6.findViewById(R.id.pmp_mail);
		// Mail needs comments that are neither empty nor a single space.
		if (f1.comments != null && f1.state <= 0 && !f1.comments.equals("") && !f1.comments.equals(" ")) 
		{
			menP.setOnClickListener(new EnviarFichaClickListener(this, f1));
		}
		else
		{
			menP.setVisibility(View.GONE);
		}
		
		menP = (LinearLayout) v6.findViewById(R.id.pmp_whatsapp);
		if (f1.state > 0)
		{
			menP.setVisibility(View.GONE);
		}else
		{
			menP.setOnClickListener(new EnviarFichaAlternaClickListener(this, f1));
		}		

		
		menP = (LinearLayout) v6.findViewById(R.id.pmp_compartir);
		menP.setOnClickListener(new SendListListener(this, f1));
		

	}
	public final void showProductPopup(final Product f1, final Context c, final View mainScreen3) {
    	Home.popupShowing = true;
    	final View v7 = inflater.inflate(R.layout.popup_item_productos, null);
	    Home.popupWindow = new PopupWindow(v7, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT);
		Home.popupWindow.setOutsideTouchable(false);
		Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
		Home.popupWindow.showAtLocation(mainScreen3, Gravity.CENTER, 0, 0);
	    // Keeps this exact window so the close button dismisses it even after Home.popupWindow is
	    // replaced by another popup.
	    final PopupWindow popup70 = Home.popupWindow;
    	
    	((TextView) v7.findViewById(R.id.nombreprod)).setText(f1.secondName);
		
		v7.findViewById(R.id.cerrarnegro).setOnClickListener(new DismissPopupWindowListener(this, popup70
    	));		

		LinearLayout menP = (LinearLayout) v7.findViewById(R.id.pmp_editar);

		if (Home.accessRights.enabled == false && (Home.accessRights.enabled || f1.ownerId == 0))
		{
			menP.setVisibility(View.GONE);
		}else
		{
			menP.setOnClickListener(new EditProductListener(this, c, f1));
		}

		menP = (LinearLayout) v7.findViewById(R.id.pmp_hacerfoto);
		menP.setOnClickListener(new OpenProductEditorListener(this, c, f1
    	));

		TextView menP2 = (TextView) v7.findViewById(R.id.pmp_nuevo);
		// A null or empty productId only changes the margins of the "new" button, here to 10, 10,
		// 10, 0 in pixels.
		if (f1.productId == null || f1.productId.equals(""))
		{
			LinearLayout.LayoutParams lp123 = (LinearLayout.LayoutParams) menP2.getLayoutParams();
			lp123.setMargins(10, 10, 10, 0);
			menP2.setLayoutParams(lp123);
		}
		menP2.setOnClickListener(new ProductAddListener(this, c
    	));
		
		menP = (LinearLayout) v7.findViewById(R.id.pmp_eliminar);		
		// Delete is offered only for items with a product id.
		if (f1.productId == null || f1.productId.equals(""))
		{
			menP.setVisibility(View.GONE);
		}else
		{
			menP.setOnClickListener(new ProductDeleteClickListener(this, f1, c
    		));
		}
		
		menP = (LinearLayout) v7.findViewById(R.id.pmp_quitarfav);
		// Removing a favourite needs access rights and a non-zero status.
		if (Home.accessRights.enabled && f1.status != 0)
		{
			menP.setOnClickListener(new ProductQuickDeleteListener(this, f1
    		));
		}else
		{
			menP.setVisibility(View.GONE);
		}	

		
	}
	/**
	 * Read-only sheet: the button bar is hidden, and optional fields appear only when they have a
	 * value.
	 */
	public final void showProductDetail(Product f1, View mainScreen11) {
		View v7 = inflater.inflate(R.layout.popup_ficha_producto, null);
	    Home.popupWindow = new PopupWindow(v7, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT);
		Home.popupWindow.setOutsideTouchable(false);
		Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
		Home.popupWindow.showAtLocation(mainScreen11, Gravity.CENTER, 0, 0);
		
		v7.findViewById(R.id.botonera).setVisibility(View.GONE);
		((TextView) v7.findViewById(R.id.nombre)).setText(f1.secondName);
		if (f1.name != null && !f1.name.equals(""))
		{
			TextView tv14 = ((TextView) v7.findViewById(R.id.referencia));
			tv14.setVisibility(View.VISIBLE);
			tv14.setText(f1.name);
		}
		if (f1.providerName != null && !f1.providerName.equals(""))
		{
			TextView tv14 = ((TextView) v7.findViewById(R.id.nombre_proveedor));
			tv14.setVisibility(View.VISIBLE);
			tv14.setText(f1.providerName);
		}


		LinearLayout lh = (LinearLayout) v7.findViewById(R.id.lasnotas);
		if (!f1.notes.equals("")) {
			lh.setVisibility(View.VISIBLE);
			((TextView) v7.findViewById(R.id.notas)).setText(f1.notes);
		}
		
    	ImageView fotoAlta = (ImageView) v7.findViewById(R.id.fotoAlta);
    	// The photo path is Home.userPhotosDir plus productId plus ".jpg". The image view is
    	// hidden when no file exists.
    	File imagenArchivo = new File(Home.userPhotosDir + f1.productId+".jpg");
    	if (imagenArchivo.exists()){
    		Bitmap fotoFichero = BitmapFactory.decodeFile(Home.userPhotosDir + f1.productId+".jpg");
			// Minimum height equals the screen width, so the photo area is at least as tall as it
			// is wide.
			fotoAlta.setMinimumHeight(Home.screenWidth);
			fotoAlta.setImageBitmap(fotoFichero);
    	}
    	else
    	{
    		fotoAlta.setVisibility(View.GONE);
    	}
		
		if (f1.price > 0) {
			v7.findViewById(R.id.lprecio).setVisibility(View.VISIBLE);
			((TextView) v7.findViewById(R.id.precio))
					.setText(f1.price + " "+Home.currencySymbol);
		}
		if (f1.categoryName != null && !f1.categoryName.equals("")) {
			v7.findViewById(R.id.lcategoria).setVisibility(View.VISIBLE);
			((TextView) v7.findViewById(R.id.categoria))
					.setText(f1.categoryName);
		}
		if (f1.unitName != null && !f1.unitName.equals("")) {
			v7.findViewById(R.id.lunidad).setVisibility(View.VISIBLE);
			((TextView) v7.findViewById(R.id.unidad))
					.setText(f1.unitName);
		}
		// The literal text "null" counts as no pack format.
		if (f1.packCategory != null && !f1.packCategory.equals("") && !f1.packCategory.equals("null")) {
			v7.findViewById(R.id.lformatov).setVisibility(View.VISIBLE);
			((TextView) v7.findViewById(R.id.formatov))
					.setText(f1.packCategory);
		}
		
		if (f1.unitsPerPack > 0) {
			v7.findViewById(R.id.lcadaincluye).setVisibility(View.VISIBLE);
    		TextView cadabul = ((TextView) v7.findViewById(R.id.tcadabulto));
			String bultotext = activity.getString(R.string.cada) + " ";
			if (f1.packCategory != null && !f1.packCategory.equals("null") && !f1.packCategory.equals(""))
			{
				bultotext = bultotext + f1.packCategory;
			}
			else
			{
				bultotext = bultotext + " bulto ";
			}
    		cadabul.setText(bultotext + " " +
					activity.getString(R.string.incluye)+ ":");
    		TextView cabul = ((TextView) v7.findViewById(R.id.cadabulto));
    		String valo = "";
			// A whole unitsPerPack prints without decimals: 12.0 gives "12 " and 12.5 gives "12.5
			// ". The unit name is then appended as "12 <unit>(s)".
			int bybyby = Math.round(f1.unitsPerPack);
			if (f1.unitsPerPack - bybyby == 0)
    		{
    			valo = String.valueOf(bybyby)+" ";
    		}
    		else
    		{
    			valo = f1.unitsPerPack+" ";
    		}
			if (f1.unitName != null && !f1.unitName.equals(""))
			{
				 valo = valo + f1.unitName + "(s)";
			}
			cabul.setText(valo);
		}

		
	}
	/**
	 * This shows the popup window to select the quantity of a product added to the shopping list
	 * @param f1
	 * @param mainScreen11
	 * @param infoFich
	 * @param popupHandler35
	 */
	public final void showQuantityInput(Product f1, View mainScreen11, View infoFich, Handler popupHandler35) {
		Float cantidad1 = f1.quantity;
		
		Home.popupShowing = true;	
		final View ac = inflater.inflate(R.layout.popup_introducir_cantidad, null);
		Home.popupWindow = new PopupWindow(ac, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, true);
        Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Home.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);

        Home.popupWindow.showAtLocation(mainScreen11, Gravity.TOP, 0, 0);
        	((TextView) ac.findViewById(R.id.nombredelp)).setText(f1.secondName);
    		final EditText cnt2 = ((EditText) ac.findViewById(R.id.cantidad));
    		
    		// Prefilled through formatQuantity, so f1.quantity must not be null.
    		cnt2.setText(formatQuantity(cantidad1));

    		 // forzar que se muestre el teclado.

            Home.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    		// The second argument 1 is SHOW_IMPLICIT.
    		Home.inputMethodManager.showSoftInput(cnt2, 1);
    		// Selecting the prefilled text lets the first keystroke replace it.
    		cnt2.selectAll();  
    		RelativeLayout avanzar = (RelativeLayout) ac.findViewById(R.id.avanzar);
    		avanzar.setOnClickListener(new HideKeyboardListener(this, cnt2

        		));

    		ac.findViewById(R.id.anadircant).setOnClickListener(new ConfirmQuantityListener(this, cnt2,
            	    		f1, infoFich, popupHandler35));		
	}
	public final void showQuickRegister(final String carro2, final int numenviospruebas2, final View mainScreen2) {
    	Home.popupShowing = true;
	    final View v7 = inflater.inflate(R.layout.popup_registrosuave, null);
	    Home.popupWindow = new PopupWindow(v7, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, true);
        Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Home.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        Home.popupWindow.showAtLocation(mainScreen2, Gravity.TOP, 0, 0);
        
		((TextView) v7.findViewById(R.id.pml_cerrar)).setOnClickListener(new DismissDialogListener(this
    	));		
		
		final TextView si1 = (TextView) v7.findViewById(R.id.singuardar);
		final TextView numenvios = (TextView) v7.findViewById(R.id.numerodenvio);

		SharedPreferences prefs = Home.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
        // The stored count plus one is the number of this trial send. With 4 stored, this shows
        // send 5. With 5 stored, this is 6 and is blocked.
        int numenvios1 = prefs.getInt("numenvios", 0)+1;
        
	    
    	// From the sixth trial send on, the send-without-saving option is hidden and a red notice
    	// is shown instead.
    	if (numenvios1 > 5)
    	{
    		numenvios.setText(context.getString(R.string.nomasenviosdeprueba));
    		numenvios.setTextColor(context.getResources().getColor(R.color.rojo));
    		si1.setVisibility(View.GONE);
    	}
    	else
    	{
    		numenvios.setText(context.getString(R.string.enviodepruebanumero) + " " + numenvios1);
    		si1.setOnClickListener(new ShipmentCountListener(this, numenvios1,                    
                    carro2, numenviospruebas2                
				  ));
    	}

		final EditText codigoPostal_box = (EditText) v7.findViewById(R.id.cp);
		final EditText nombreyapellidos_box = (EditText) v7.findViewById(R.id.nombre);
		final EditText direccion_box = (EditText) v7.findViewById(R.id.direccion);
		final EditText cargo_box = (EditText) v7.findViewById(R.id.cargo);
		
		Spinner seleccion = (Spinner) v7.findViewById(R.id.seleccargo);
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
		
		((TextView) v7.findViewById(R.id.continuar)).setOnClickListener(new RegisterClickListener(this, carro2, numenviospruebas2                
    	,                codigoPostal_box, nombreyapellidos_box, direccion_box, cargo_box));
	}
	public final void showProductSheet(ArrayList f1, int position6, View mainScreen5, Handler popupHandler6) {
		// Stored so the listeners of this sheet can read the current position later.
		listPosition = position6;
    	Home.popupShowing = true;
	    final View v8 = inflater.inflate(R.layout.popup_ficha_producto, null);
	    Home.popupWindow = new PopupWindow(v8, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT);
	    Home.popupWindow.setOutsideTouchable(false);
	    Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
	    Home.popupWindow.showAtLocation(mainScreen5, Gravity.CENTER, 0, 0);
	    
	    TextView cerrarFich = (TextView) v8.findViewById(R.id.pmp_cerrar);
		cerrarFich.setOnClickListener(new ProductSelectListener(this, popupHandler6));
		
		final RelativeLayout myneedssearch = (RelativeLayout) v8.findViewById(R.id.necesitoenficha);
		
	    // Created on the calling thread, so results posted from the worker thread in
	    // EnviarFichaRunnable are applied on the UI thread.
	    ProductDetailHandler detailHandler = new ProductDetailHandler(this, v8, f1, myneedssearch,mainScreen5);	

		  v8.findViewById(R.id.fichaProducto).setOnTouchListener(new ProductSwipeListener(this, context, f1, 
				  myneedssearch, v8));
	      searchTask = new EnviarFichaRunnable(this, f1, detailHandler);
	      new Thread(searchTask).start();
	}

	public final void showAddAccountPopup(final View view3) {
		Home.popupShowing = true;
    	final View v5 = inflater.inflate(R.layout.popup_cuentas_anadir, null);
		Home.popupWindow = new PopupWindow(v5, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, true);
		Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Home.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        Home.popupWindow.showAtLocation(view3, Gravity.TOP, 0, 0);
        // cerramos el popup
		((TextView) v5.findViewById(R.id.pml_cerrar)).setOnClickListener(new ClearDialogListener(this
    	));		        
		v5.findViewById(R.id.bident).setOnClickListener(new ShowIdentificationListener(this, v5));

		v5.findViewById(R.id.bregistro).setOnClickListener(new ShowRegistrationListener(this, v5
    	));

		v5.findViewById(R.id.okident).setOnClickListener(new ValidateLoginListener(this, v5
    	));

		v5.findViewById(R.id.norecuerdo).setOnClickListener(new ShowPhoneConfirmListener(this, v5
				));

		// Fills the identification spinner with prefixed labels, preselecting "ES".
		fillCountrySpinner(v5, "ES");

		// A second country spinner filled from the same table shows names only, without prefixes,
		// with "ES" preselected the same way.
		Spinner spIdioma = (Spinner) v5.findViewById(R.id.pais);
		final List<String> codigosList = new ArrayList<String>();
		final List<String> idiomaList = new ArrayList<String>();
		codigosList.add("");
		idiomaList.add("");
		int posicion = 0;
		Integer contador = 1;
		Cursor paises = Home.database.rawQuery("SELECT * FROM paises ORDER BY " +
                          "nombre ASC", null);
		paises.moveToFirst();
		while (paises.isAfterLast() == false) {
			codigosList.add(paises.getString(paises.getColumnIndex("codigo")));
			idiomaList.add(paises.getString(paises.getColumnIndex("nombre")));
			if (paises.getString(paises.getColumnIndex("codigo")).equals("ES")) {
				posicion = contador;
			}
			contador++;
			paises.moveToNext();
		}
		paises.close();
		
		ArrayAdapter<String> langAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, idiomaList);
		langAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spIdioma.setAdapter(langAdapter);
		spIdioma.setSelection(posicion);
		spIdioma.setOnItemSelectedListener(new PaisSelectedListener(this, v5,                
				codigosList));
		
		v5.findViewById(R.id.okregistro).setOnClickListener(new EnviarFormularioClickListener(this, v5
    	));
		
	}
	/**
	 * Sets Home.secondaryPopupShowing first. unitName and packCategory must be non-null. Empty
	 * values fall back to the fixed labels "Unidad" and "Caja".
	 */
	public final void showUnitPopup(final Product f1,
			final View mainScreen12, final View infoFich2, final Handler popupHandler10) {
		
		Home.secondaryPopupShowing = true;

		final View v9 = inflater.inflate(R.layout.popup_decidir_unidad, null);
		// Uses Home.secondaryPopup, not Home.popupWindow, so this chooser can sit over the primary
		// popup without replacing its reference.
		Home.secondaryPopup = new PopupWindow(v9, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, true);
        Home.secondaryPopup.setOutsideTouchable(false);
		Home.secondaryPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Home.secondaryPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        Home.secondaryPopup.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.secondaryPopup.showAtLocation(mainScreen12, Gravity.TOP, 0, 0);
    	((TextView) v9.findViewById(R.id.nombredelp)).setText(f1.secondName);

		final TextView um = (TextView) v9.findViewById(R.id.unidad);
		// Tapping the unit label and tapping the pack label go to different listeners.
		if (!f1.unitName.equals(""))
		{
			um.setText(f1.unitName);
		}
		else
		{
			um.setText("Unidad");
		}
		final TextView bu = (TextView) v9.findViewById(R.id.bulto);
		if (!f1.packCategory.equals(""))
		{
			bu.setText(f1.packCategory);
		}
		else
		{
			bu.setText("Caja");
		}
		RelativeLayout avanzar = (RelativeLayout) v9.findViewById(R.id.avanzar);
		avanzar.setOnClickListener(new DismissSecondaryPopupListener(this));
				
		um.setOnClickListener(new IncrementAndUpdateListener(this, f1, mainScreen12,                
				popupHandler10, infoFich2));		
		bu.setOnClickListener(new IncrementListener(this, f1, mainScreen12,                
				popupHandler10, infoFich2));
	}
	/**
	 * Favourite status is the vecescomprado count, so writing "0" removes it. The toast shows even
	 * when no row matched.
	 */
	public final void clearFavorite(String uuid) {
		ContentValues values = new ContentValues();
		values.put("vecescomprado", "0");
		Home.database.update("productos", values, " uuid = ?", new String[]{String.valueOf(uuid)});
		values.clear();
		Toast.makeText(context, activity.getString(R.string.favorito_eliminado),
				Toast.LENGTH_SHORT).show();
	}
	public final void showAiPopup(final View mainScreen1) {
		Home.popupShowing = true;
		final View v6 = inflater.inflate(R.layout.popup_ia, null);
		Home.popupWindow = new PopupWindow(v6, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, true);
		Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Home.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // The popup is configured here but shown later, through the view's message queue, rather
        // than immediately.
        mainScreen1.post(new ShowPopupRunnable(this, mainScreen1	));
        
        SharedPreferences prefs = Home.context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
        // The intro text appears only the first time. apply() writes the flag asynchronously.
        if (!prefs.getBoolean("avisadoIA", false))
        {
			v6.findViewById(R.id.textoinicial).setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("avisadoIA", true);
			editor.apply();
        }
		TextView notiA = ((TextView) v6.findViewById(R.id.textonotificacion));
		// Falls back to a fixed text when no notification text is stored.
		notiA.setText(prefs.getString("notificacionIA", "Lista de la compra actualizada"));
		

		final CancelacionHandler takeAnyPop = new CancelacionHandler(this, v6	);
			
		v6.findViewById(R.id.cerrar).setOnClickListener(new DismissPopupListener(this
    	));

		v6.findViewById(R.id.perfecto).setOnClickListener(new DismissPopupOnClickListener(this
    	));

		v6.findViewById(R.id.seguir).setOnClickListener(new DismissPopupAction(this
    	));

		v6.findViewById(R.id.noloquiero).setOnClickListener(new AvisoIAClickListener(this, prefs,                
                v6));

		v6.findViewById(R.id.cancelarlo).setOnClickListener(new CancelarIAClickListener(this, v6,                
                takeAnyPop));
		
	}
	
	public final void showAlert(String message)
	{
		AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(context);
		// Not cancelable, so only the OK button closes the dialog.
		deleteBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DismissDialogButtonListener(this));
		AlertDialog alertDial3 = deleteBuilder.create();
		alertDial3.show();
	}
	public View notificationsView;
	/**
	 * Keeps the anchor in view and the popup root in notificationsView so the download code can
	 * fill them.
	 */
	public final void showNotifications(View mainScreen6) {
		anchorView = mainScreen6;
		notificationsView = inflater.inflate(R.layout.popup_notificaciones, null);
		// Not focusable (false), so this popup takes no text input.
		Home.popupWindow = new PopupWindow(notificationsView, Home.screenWidth, ViewGroup.LayoutParams.FILL_PARENT, false);
        Home.popupWindow.setOutsideTouchable(false);
        Home.popupWindow.setAnimationStyle(R.style.animacion_pop_viene_va);
        Home.popupWindow.showAtLocation(mainScreen6, Gravity.TOP, 0, 0);

        notificationsView.findViewById(R.id.pml_cerrar).setOnClickListener(new DismissOnlyClickListener(this	));
        
        if (Home.isOnline()) {
				//show progress bar till getting the notices
				notificationsView.findViewById(R.id.cargando).setVisibility(View.VISIBLE);
				final Thread t = new Thread(new DescargarNotificacionesRunnable(this));
		        t.start();
        }
        else
        {
			// When offline the download is skipped and message 0 goes straight to handler.
			handler.sendEmptyMessage(0);
        }
	}
}
