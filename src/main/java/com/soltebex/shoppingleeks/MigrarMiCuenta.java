/*
 * Loads the logged-in account and shows it in an editable form, after first showing a migration
 * notice whose OK button goes to MigrationConfirmListener. onCreate sets the static appContext and
 * activity and creates both handlers. onResume starts FetchUserDataTask on a thread behind a
 * loading dialog. The static helpers take the screen instance: showAccountData and loadCountries
 * fill the form, validateForm checks it, and saveData runs SendMigrationTask on another thread.
 * saveUserPreferences, deleteOtherAccounts, startSync and goHome then store the result in Home and
 * the preferences, drop other local accounts and return to Home.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that fills a form with the current account's data and saves it. Loading and saving run on
 * background threads and report back through refreshHandler and saveHandler.
 */
public class MigrarMiCuenta extends Activity {

	/**
	 * Static so the static helpers can reach the screen; set in onCreate, so loadCountries and
	 * saveUserPreferences must not run before it.
	 */
	static Context appContext;
	public static Activity activity;
	String serverResponse;

	/**
	 * Static so background tasks can post to them; both stay null until onCreate builds them.
	 */
	static Handler refreshHandler = null;
	static Handler saveHandler = null;
	ProgressDialog progressDialog;

	EditText restaurantNameInput, countryCodeInput, phoneInput, newPasswordInput;
	String rawUsername, username;
	/**
	 * Default country and currency that saveUserPreferences copies into Home.
	 */
	String countryCode = "ES";

	String currency = "EUR";

	public MigrarMiCuenta() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// cargamos el layout de migrar mi cuenta
		setContentView(R.layout.layout_migrar_mi_cuenta);

		// Allows blocking calls on the UI thread without StrictMode flagging them.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The statics are set before the dialog and listeners below can use them.
		appContext = this;
		MigrarMiCuenta.activity = this;

		TextView barTitle = (TextView) findViewById(R.id.nombreCate);
		barTitle.setText(appContext.getString(R.string.mi_usuario));

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appContext);
		alertDialogBuilder.setTitle(appContext.getString(R.string.migrar_mi_cuenta));
		alertDialogBuilder.setMessage(appContext.getString(R.string.info_migrar_mi_cuenta));

		MigrationConfirmListener listener = new MigrationConfirmListener(this);
		alertDialogBuilder.setPositiveButton(appContext.getString(R.string.OK), listener);
		// The notice is shown on every onCreate, including after a recreation.
		alertDialogBuilder.show();

		refreshHandler = new MigrationResultHandler(this);

		saveHandler = new MigrationSuccessHandler (this);

		// cuando pulsa sobre el boton
		findViewById(R.id.boton_enviar).setOnClickListener(new MigrationSubmitListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();

		// With no logged-in user nothing is loaded and the form stays empty.
		if (!Home.userLogin.equals("")) {

			// The user cannot dismiss this loading dialog; it is kept in progressDialog.
			progressDialog = new ProgressDialog(appContext);
			progressDialog.setMessage(getString(R.string.cargando_datos_));
			progressDialog.setCancelable(false);
			progressDialog.show();


			Thread thread = new Thread(new FetchUserDataTask(this));

			thread.start();

		}

	}

	// rellena el formulario con los datos de la cuenta recibidos
	static void showAccountData(MigrarMiCuenta cuenta, JSONObject data) throws JSONException {
		cuenta.restaurantNameInput = (EditText) cuenta.findViewById(R.id.nombre_de_tu_restaurante_input);
		cuenta.countryCodeInput = (EditText) cuenta.findViewById(R.id.idpaisident);
		cuenta.phoneInput = (EditText) cuenta.findViewById(R.id.telefono_usuario_input);
		cuenta.newPasswordInput = (EditText) cuenta.findViewById(R.id.nueva_contrasena_input);

		// "España", an empty value or the literal text "null" all become "ES"; any other value
		// such as "FR" is kept as it is.
		String pais = data.getString("pais");
		if (pais.equals("Espa\u00f1a") || pais.equals("") || pais.equals("null")) {
			pais = "ES";
		}

		// The restaurant name falls back to Home.restaurantName when the key is missing, empty or
		// "null".
		String nombreRes = Home.restaurantName;
		if (data.has("nombreres")) {
			nombreRes = data.getString("nombreres");
		}
		if (nombreRes.equals("") || nombreRes.equals("null")) {
			nombreRes = Home.restaurantName;
		}
		cuenta.restaurantNameInput.setText(nombreRes);
		cuenta.countryCodeInput.setText(pais);

		cuenta.rawUsername = data.getString("usuario");
		String telefono = cuenta.rawUsername;
		// solo se usa el usuario como telefono si no tiene prefijo, no es un email y no es demasiado largo
		if (telefono.contains("+") || telefono.contains("@") || telefono.length() > 9) {
			telefono = "";
		}
		cuenta.phoneInput.setText(telefono.trim());
		// Reads the same "usuario" value as rawUsername.
		cuenta.username = data.getString("usuario");
	}

	// carga el combo de paises y selecciona el del codigo indicado
	static void loadCountries(String selectedCode) {
		Spinner sPaises = (Spinner) activity.findViewById(R.id.paisident);
		List<String> countryCodes = new ArrayList<String>();
		List<String> datosSpinner = new ArrayList<String>();

		// The blank first entry keeps both lists aligned, so spinner position i maps to
		// countryCodes.get(i), and the selection stays 0 when no code matches.
		countryCodes.add("");
		datosSpinner.add("");

		Cursor busqueda = Home.database.rawQuery("SELECT * FROM paises ORDER BY nombre ASC", null);
		busqueda.moveToFirst();
		// Counting starts at 1 because of the blank entry; if the third row's code matches,
		// defaultSelection is 3.
		int posicion = 1;
		int defaultSelection = 0;
		while (!busqueda.isAfterLast()) {
			countryCodes.add(busqueda.getString(busqueda.getColumnIndex("codigo")));
			datosSpinner.add(busqueda.getString(busqueda.getColumnIndex("nombre")) + " +"
					+ busqueda.getString(busqueda.getColumnIndex("prefijo")));
			if (busqueda.getString(busqueda.getColumnIndex("codigo")).equals(selectedCode)) {
				defaultSelection = posicion;
			}
			posicion++;
			busqueda.moveToNext();
		}
		busqueda.close();

		ArrayAdapter<String> adaptadorPaises = new ArrayAdapter<String>(appContext, R.layout.spinner_item, datosSpinner);
		adaptadorPaises.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sPaises.setAdapter(adaptadorPaises);
		sPaises.setSelection(defaultSelection);
		sPaises.setOnItemSelectedListener(new CountrySelectedListener(countryCodes));
	}

	// guarda los datos del usuario en Home y en las preferencias
	static void saveUserPreferences(MigrarMiCuenta cuenta) {
		// Home is updated first, so the preferences below store these new values.
		Home.userLogin = cuenta.username;
		Home.restaurantName = cuenta.restaurantNameInput.getText().toString();
		Home.countryCode = cuenta.countryCode;
		Home.currencySymbol = cuenta.currency;

		// apply() writes to disk asynchronously.
		SharedPreferences.Editor editor = appContext.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE).edit();
		editor.putString("usuario", Home.userLogin);
		editor.putString("nombreRestaurante", Home.restaurantName);
		editor.putString("usinc", Home.incValue);
		// The flag is always stored as true here.
		editor.putBoolean("usuarioConPrefijo", Boolean.TRUE);
		editor.apply();
	}

	// borra las cuentas locales que no son la del usuario actual
	static void deleteOtherAccounts(MigrarMiCuenta cuenta) {
		// Each row is checked against Home.userLogin as it is at call time, so which account
		// survives depends on whether saveUserPreferences has already run.
		Cursor busqueda = Home.database.rawQuery("SELECT * FROM cuentas ORDER BY nombreres COLLATE NOCASE ASC", null);
		busqueda.moveToFirst();
		while (!busqueda.isAfterLast()) {
			String usuario = busqueda.getString(busqueda.getColumnIndex("usuario"));
			if (!usuario.equals(Home.userLogin)) {
				Home.database.delete("cuentas", "usuario=?", new String[]{usuario});
			}
			busqueda.moveToNext();
		}
		busqueda.close();
	}

	static void startSync(MigrarMiCuenta cuenta) {
		// Only the constructor is called; the object is not kept.
		new AccountManager(appContext, activity, null);
	}

	static void goHome(MigrarMiCuenta cuenta) {
		Intent intent = new Intent(cuenta, Home.class);
		// REORDER_TO_FRONT brings an existing Home to the front instead of stacking a new one, and
		// finish removes this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		cuenta.startActivity(intent);
		cuenta.finish();
	}

	// el formulario es valido si tiene nombre, pais y un telefono de 9 a 14 cifras;
	// la contraseña nueva es opcional, pero si se pone debe tener mas de 3 caracteres
	static Boolean validateForm(MigrarMiCuenta cuenta) {
		// For example, phone "612345678" passes, while "61234567" (8 digits) and "612 345 678"
		// fail. A password "abcd" passes, "abc" fails, and an empty one passes.
		if (!cuenta.restaurantNameInput.getText().toString().equals("")
				&& !cuenta.countryCodeInput.getText().toString().equals("")
				&& !cuenta.phoneInput.getText().toString().equals("")) {
			String telefono = cuenta.phoneInput.getText().toString();
			if (Pattern.compile("^[0-9]{9,14}$").matcher(telefono).matches()) {
				if (cuenta.newPasswordInput.getText().toString().equals("")) {
					return Boolean.TRUE;
				}
				return cuenta.newPasswordInput.getText().length() > 3 ? Boolean.TRUE : Boolean.FALSE;
			}
		}
		return Boolean.FALSE;
	}

	static void saveData(MigrarMiCuenta cuenta) {
		// Unlike the loading dialog, the user can cancel this one. It replaces the earlier
		// progressDialog reference.
		cuenta.progressDialog = new ProgressDialog(appContext);
		cuenta.progressDialog.setMessage(cuenta.getString(R.string.guardando_datos));
		cuenta.progressDialog.setCancelable(true);
		cuenta.progressDialog.show();


		new Thread(new SendMigrationTask(cuenta)).start();
	}

	static boolean isNetworkAvailable(MigrarMiCuenta cuenta) {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) cuenta.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// False when there is no active network or it is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
