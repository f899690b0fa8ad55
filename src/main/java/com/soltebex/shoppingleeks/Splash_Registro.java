/*
 * Both panels sit in one layout: buttons slide them in through their listeners, back slides them
 * out, and the static flags record which one is showing. The handler posted in onCreate calls
 * refreshLayout, which fills the country spinners from paises. Login and registration read the
 * form fields and pass them to AccountManager with a Handler whose callback opens Home. An info
 * popup can cover everything, and dialogShowing tracks it.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Login ("identificacion") and registration ("registro") screen. Its listeners and handlers reach
 * it through the static members, so only one instance is in use at a time. Home.database must be
 * open already (Splash opens it).
 */
public class Splash_Registro extends Activity {

	static Context context;
	static Activity activity;
	static SyncState config;
	// Forwarded to Home as "desbloquear" after a login when not empty.
	static String unlockCode = "";
	/**
	 * These are reset in onCreate because static values outlive a finished instance and would make
	 * back act on panels that are not open.
	 */
	static boolean identificationShown = false;
	static boolean registroShown = false;
	// Where the panels slide in from: the screen width.
	static float slideDistance;
	static float slideOffset;
	/**
	 * Only the last popup opened is kept; opening another replaces this reference.
	 */
	static PopupWindow dialog;
	static boolean dialogShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_registro);
		context = this;
		activity = this;
		config = new SyncState();
		identificationShown = false;
		registroShown = false;
		dialogShowing = false;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The width in pixels, e.g. 1080 on a 1080-pixel-wide screen, so a panel slides fully off
		// the right edge.
		slideDistance = displayMetrics.widthPixels;
		slideOffset = displayMetrics.widthPixels;

		findViewById(R.id.bident).setOnClickListener(new ShowIdentificationClickListener(this));
		findViewById(R.id.bregistro).setOnClickListener(new ShowRegistroClickListener(this));
		findViewById(R.id.info1).setOnClickListener(new InfoPopup1ClickListener(this));
		findViewById(R.id.info2).setOnClickListener(new InfoPopup2ClickListener(this));
		findViewById(R.id.info3).setOnClickListener(new InfoPopup3ClickListener(this));
		findViewById(R.id.okident).setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.norecuerdo).setOnClickListener(new ResendCodeClickListener(this));
		findViewById(R.id.okregistro).setOnClickListener(new RegistroSubmitListener(this));
		findViewById(R.id.reintentar).setOnClickListener(new RegistroRetryClickListener(this));

		// The handler fills the country spinners once this method has returned.
		new PaintHandler().sendEmptyMessage(0);
	}

	/**
	 * Back closes the info popup, then an open panel (sliding it out), then the screen.
	 */
	@Override
	public void onBackPressed() {
		// One layer closes per press: with the register panel and an info popup both open, the
		// first back dismisses the popup and the second slides the panel out.
		if (dialogShowing) {
			dialog.dismiss();
			dialogShowing = false;
		} else if (registroShown) {
			// The flag is cleared before the animation starts, so a quick second back moves on to
			// the next layer instead of sliding the same panel again.
			registroShown = false;
			View v = findViewById(R.id.registro);
			slideOut(v, new HideViewAnimationListenerAlt(this, v));
		} else if (identificationShown) {
			identificationShown = false;
			View v = findViewById(R.id.identificacion);
			slideOut(v, new HideViewAnimationListener(this, v));
		} else {
			super.onBackPressed();
		}
	}

	private static void slideOut(View v, Animation.AnimationListener listener) {
		// Moves the view slideDistance pixels to the right over 200 ms; fill-after is not set, so
		// the view snaps back at the end and hiding it is left to the listener.
		TranslateAnimation anim = new TranslateAnimation(0.0F, slideDistance, 0.0F, 0.0F);
		anim.setDuration(200L);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setAnimationListener(listener);
		v.startAnimation(anim);
	}

	/**
	 * Fills both country spinners from paises, ordered by name, with "ES" selected. The login one
	 * shows "name +prefix". Each listener copies the code at the selected position into its code
	 * field (idpaisident, codpais).
	 */
	static void refreshLayout() {
		List<String> codigosList = new ArrayList<String>();
		List<String> identList = new ArrayList<String>();
		List<String> paisList = new ArrayList<String>();
		// Stays 0, the first country by name, when no row has code ES; with several ES rows, the
		// last one wins.
		int posicion = 0;
		Cursor paises = Home.database.rawQuery("SELECT nombre, codigo, prefijo FROM paises ORDER BY nombre ASC", null);
		while (paises.moveToNext()) {
			// Read before the add, so size() is the index this row gets; ES as the fourth row
			// gives 3.
			if (paises.getString(1).equals("ES")) {
				posicion = codigosList.size();
			}
			// The three lists grow together, so one position means the same country in each of
			// them.
			codigosList.add(paises.getString(1));
			identList.add(paises.getString(0) + " +" + paises.getString(2));
			paisList.add(paises.getString(0));
		}
		paises.close();
		// Both listeners share codigosList and read a code at the same position as its label.
		fillSpinner(R.id.paisident, identList, posicion, new IdentCountrySpinnerListener(codigosList));
		fillSpinner(R.id.pais, paisList, posicion, new RegistroCountrySpinnerListener(codigosList));
	}

	private static void fillSpinner(int id, List<String> labels, int posicion, AdapterView.OnItemSelectedListener listener) {
		Spinner spinner = (Spinner) activity.findViewById(id);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(posicion);
		spinner.setOnItemSelectedListener(listener);
	}

	// The unlock code is optional while config is enabled.
	static void showUnlockHint() {
		((EditText) activity.findViewById(R.id.codigodesbloqueo)).setHint(R.string.splash_codigo_opcional);
	}

	static void showInfoPopup(String titulo, String informacion) {
		View itemLayout = LayoutInflater.from(context).inflate(R.layout.popup_informacion, null);
		// MATCH_PARENT in both directions covers the whole window, so pi_cerrar or back are the
		// ways to close the popup.
		dialog = new PopupWindow(itemLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setOutsideTouchable(false);
		dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// Set right after showing; onBackPressed checks this flag first.
		dialogShowing = true;
		((TextView) itemLayout.findViewById(R.id.pi_titulo)).setText(titulo);
		((TextView) itemLayout.findViewById(R.id.pi_info)).setText(informacion);
		itemLayout.findViewById(R.id.pi_cerrar).setOnClickListener(new DismissDialogClickListener());
	}

	// telefono de 9 a 14 cifras
	static boolean isValidPhone(String phone) {
		// Digits only, 9 to 14 of them: 123456789 passes, while 12345678, a leading + or any space
		// fails.
		return Pattern.compile("^[0-9]{9,14}$").matcher(phone).matches();
	}

	// The user of an account is its phone number, so the login field is checked as a phone.
	static boolean isEmailValid(Splash_Registro registro, String email) {
		// The registro argument is unused.
		return isValidPhone(email);
	}

	// Home opens through HomeLaunchCallback once the login and the data import succeed.
	static void doLogin() {
		// The three fields are read when this runs; idpaisident holds whatever the login spinner's
		// listener last copied into it.
		EditText email = (EditText) activity.findViewById(R.id.ident_email);
		EditText idpaisident = (EditText) activity.findViewById(R.id.idpaisident);
		EditText clave = (EditText) activity.findViewById(R.id.ident_clave);
		new AccountManager(context, activity, new Handler(new HomeLaunchCallback()))
				.login(email.getText().toString(), idpaisident.getText().toString(), clave.getText().toString());
	}

	/**
	 * After the server registers the account the PIN dialog opens; Home opens through
	 * HomeUnlockCallback once the PIN is right. The retry button reopens that dialog.
	 */
	static void doRegister() {
		EditText nombre = (EditText) activity.findViewById(R.id.nombre);
		EditText email = (EditText) activity.findViewById(R.id.email);
		EditText codpais = (EditText) activity.findViewById(R.id.codpais);
		EditText codigodesbloqueo = (EditText) activity.findViewById(R.id.codigodesbloqueo);
		EditText clave = (EditText) activity.findViewById(R.id.creaclave);
		new AccountManager(context, activity, new Handler(new HomeUnlockCallback()))
				.register(nombre.getText().toString(), email.getText().toString(), codpais.getText().toString(),
						codigodesbloqueo.getText().toString(), clave.getText().toString());
		// reintentar is shown as soon as register is called, without waiting for the server's
		// reply.
		activity.findViewById(R.id.reintentar).setVisibility(View.VISIBLE);
	}

	// Reopens the PIN dialog for the account registered last, e.g. after it was cancelled.
	static void retryRegistro(Splash_Registro registro) {
		// A new Handler with HomeUnlockCallback goes to AccountManager before the static
		// showPinDialog call, so a correct PIN again leads to Home.
		new AccountManager(registro, registro, new Handler(new HomeUnlockCallback()));
		AccountManager.showPinDialog();
	}
}
