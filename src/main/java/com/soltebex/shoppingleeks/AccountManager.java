/*
 * Coordinates sign-in, registration and password-reset flows through static state that it shares
 * with the worker tasks. The constructor stores the context, activity and caller's handler in
 * statics and builds fresh login and register result handlers. It must therefore run before any
 * static method that reads appContext, such as showPinDialog or isNetworkAvailable. Each public
 * flow method records its inputs in static fields, shows a progress dialog and starts a Runnable
 * on a new thread. Those tasks read the fields back, post to the server and report through empty
 * messages on loginHandler or registerHandler. saveLoginState and deleteAccount keep the local
 * cuentas table in step with Home's current user.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountManager {
	
	/**
	 * Every login, PIN and reset task reads this static at the moment it sends, so after a new
	 * AccountManager is built, tasks that are still running post to the new handler.
	 */
	static LoginResultHandler loginHandler;
	static AccountRegisterResultHandler registerHandler;
	//Resultado de una llamada a un servicio
	static Handler resultHandler;
	
	//Atributos del usuario
	static String userId="";
	static Boolean isCommercial = false;
	static String displayName,currencyCode;
	static String restaurantName = "";
	/**
	 * RegistrationTask sets this to the country's prefix, and LoginTask clears it on IDENTOK and
	 * PINERROR. Either way, countryPrefix + userId is the full account name that PinVerifier
	 * sends.
	 */
	static String countryPrefix = "";
	/**
	 * This is the name that the login and reset tasks send. LoginTask and
	 * PrefixedPasswordResetTask rebuild it as the country prefix followed by the typed name when
	 * the country code matches a row.
	 */
	static String loginUser = "";
	static String loginCountryCode = "";
	/**
	 * Holds the prefix of the last country that was looked up. login seeds it from countryPrefix,
	 * and a task replaces it only when its country lookup finds a row.
	 */
	static String lastPrefix = "";
	static Boolean smoothRegistration = false;
	/**
	 * These are per-instance fields. RegistrationTask reads country, and it stores the raw server
	 * reply in registrationResponse.
	 */
	String country,registrationResponse;
	
	//Para login y registro con country
	static ProgressDialog progressDialog;
	/**
	 * PinDialogListener sets this when a PIN check starts.
	 */
	static boolean isBusy;
	
	static Context appContext;
	static Activity activity;
	
	private static AlertDialog.Builder pinDialogBuilder;
	
	public AccountManager(Context context, Activity activity, Handler resultHandler)
	{
		AccountManager.appContext = context;
		AccountManager.activity = activity;
		loginHandler = new LoginResultHandler(this);
		registerHandler = new AccountRegisterResultHandler(this);
		AccountManager.resultHandler = resultHandler;
	}
	
	
	/**
	 * Builds a PIN prompt that can't be cancelled. Its OK and Cancel buttons share one
	 * PinDialogListener, which holds the input field and reads its text on either click.
	 */
	public static void showPinDialog()
	{
		LinearLayout pinLayout = new LinearLayout(appContext);
		pinLayout.setPadding(10, 0, 10, 0);
		pinLayout.setGravity(Gravity.CENTER);
		
		EditText pinInput = new EditText(appContext);
		pinInput.setHint(activity.getString(R.string.pintitulo));
		pinLayout.addView(pinInput);
		
		DialogInterface.OnClickListener pinListener = new PinDialogListener(pinInput);
		
		pinDialogBuilder = new AlertDialog.Builder(appContext);
		pinDialogBuilder.setTitle(activity.getString(R.string.pintitulo));
		pinDialogBuilder.setMessage(activity.getString(R.string.pintexto));
		pinDialogBuilder.setView(pinLayout);
		pinDialogBuilder.setPositiveButton(activity.getString(R.string.OK), pinListener);
		pinDialogBuilder.setNeutralButton(activity.getString(R.string.cancelar),pinListener);
		pinDialogBuilder.setCancelable(false);
		pinDialogBuilder.show();
	}
	
	//Siempre devuelve el símbolo del euro
	static String currencySymbolFor(String code)
	{
		return "\u20ac";
	}
	
	public static void deleteAccount() 
	{
	 
		Home.database.delete("cuentas", "usuario=?",new String[]{Home.userLogin});
		 
	}
	
	//Guarda o actualiza la cuenta local del usuario actual
	static void saveLoginState()
	{
		// The row is updated only when exactly one row matches. Zero matches, or several duplicate
		// rows, take the insert branch instead.
		Cursor cursor = Home.database.rawQuery("SELECT * FROM cuentas WHERE usuario=?",new String[]{Home.userLogin});
		if (cursor.getCount() == 1)
		{
			cursor.moveToFirst();
			ContentValues values = new ContentValues();
			values.put("nombreres", Home.restaurantName);
			values.put("usinc", Home.incValue);
			// Booleans are stored as the strings "1" and "0". LocalAccountLoader reads them back
			// by comparing against "1".
			values.put("registrosuave", Home.softRegistration ? "1" : "0");
			values.put("esadmin", Home.isAdmin ? "1" : "0");
			values.put("moneda", Home.currencySymbol);
			Home.database.update("cuentas", values, "usuario=?", new String[]{Home.userLogin});
			values.clear();
		}
		else
		{
			ContentValues values = new ContentValues();
			values.put("usuario", Home.userLogin);
			values.put("nombreres", Home.restaurantName);
			values.put("usinc", Home.incValue);
			values.put("registrosuave", Home.softRegistration ? "1" : "0");
			values.put("esadmin", Home.isAdmin ? "1" : "0");
			values.put("moneda", Home.currencySymbol);
			Home.database.insert("cuentas", null, values);
			values.clear();
		}
		cursor.close();
	}

	
	/**
	 * No country is applied here, so the name is sent exactly as typed. This progress dialog can
	 * be cancelled, unlike the login and register ones.
	 */
	public final void resendPassword(String username)
	{
		loginUser = username;
		progressDialog = new ProgressDialog(appContext);
		progressDialog.setMessage(appContext.getString(R.string.cargando_datos_));
		progressDialog.setCancelable(true);
		progressDialog.show();
		new Thread(new PasswordResetTask(this)).start();
	}
	
	
	public final void resendPasswordWithCountry(String username,String countryCode)
	{
		loginCountryCode = countryCode;
		loginUser = username;
		progressDialog = new ProgressDialog(appContext);
		progressDialog.setMessage(appContext.getString(R.string.cargando_datos_));
		progressDialog.setCancelable(true);
		progressDialog.show();
		new Thread(new PrefixedPasswordResetTask(this,username)).start();
	}
	
	
	public final void login(String username,String countryCode,String password)
	{
		loginCountryCode = countryCode;
		// lastPrefix starts from the prefix left by a registration. LoginTask replaces it only
		// when the country code finds a row.
		lastPrefix = countryPrefix;
		loginUser = username;
		progressDialog = new ProgressDialog(appContext);
		progressDialog.setMessage(appContext.getString(R.string.cargando_datos_));
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(new LoginTask(this,username,password)).start();
	}
	
	
	/**
	 * userId keeps the bare typed name. RegistrationTask looks up the country prefix and sends
	 * prefix + name.
	 */
	public final void register(String restaurantNameParam,String username,String countryCode,String unlockCode,String password)
	{
		restaurantName = restaurantNameParam;
		userId = username;
		country = countryCode;
		progressDialog = new ProgressDialog(appContext);
		progressDialog.setMessage(appContext.getString(R.string.guardando_datos));
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(new RegistrationTask(this,password,unlockCode)).start();
	}
	

	public static boolean isNetworkAvailable() 
	{
		ConnectivityManager connectivityManager = null;
		NetworkInfo activeNetworkInfo = null;
	
		try{ 
			connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		// If getting the service or its network info throws, activeNetworkInfo stays null, and the
		// method reports no network.
		return (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Does nothing unless a token is stored under firebaseToken. Otherwise it posts the user, the
	 * token and a device id as one JSON form field, synchronously on the calling thread.
	 */
	public static void sendFirebaseToken()
	{
		SharedPreferences settings = appContext.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
		String refreshToken = settings.getString("firebaseToken", "");
		if (!refreshToken.isEmpty())
		{
			// Envía el token que se ha obtenido a tu servidor
			DebugLog.debug("Firebase", "Refreshed token obtenido");
			
			String deviceId = settings.getString("deviceID", "");
			// The device id is created once and kept in preferences, so every later call sends the
			// same value.
			if (deviceId.equals("")) {
				 //la primera vez que se entra en la app se crea un uuid y se guarda para enviarlo siempre con el token
				 deviceId = UUID.randomUUID().toString();
				 SharedPreferences.Editor prefsEditor = settings.edit();
				 prefsEditor.putString("deviceID", deviceId);
				 prefsEditor.apply();
			}
			DebugLog.debug("Firebase", "id device: " + deviceId);
			DebugLog.debug("Firebase", "user: " + Home.userLogin);
			
			JSONObject message = new JSONObject();
			JSONObject data = new JSONObject();
			try {
				data.put("usuario", Home.userLogin);
				data.put("setToken", refreshToken);
				data.put("deviceID", deviceId);
				message = data;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
			pairs.add(new BasicNameValuePair("datos", message.toString()));
			String url = "https://www.app-server.example/api/setfirebasetoken100.php";
			DebugLog.debug("Firebase envio", url);
			HttpPoster httpPoster = new HttpPoster();
	        String response = httpPoster.postForm(url, pairs);
	        
	        DebugLog.debug("Firebase recibo", response);
			
		}
	}

}
