/*
 * Runs the account screen. It connects each account button to its listener and, on every resume,
 * picks one of three panels from the login state: not identified, identified admin, or identified
 * user. refreshScreen and deleteOtherAccounts are static and take the activity. logout clears the
 * login held in Home, blanks the saved preferences and empties the sync table. clearFirebaseToken
 * hands the clearing of the token to a background thread.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MiCuenta extends Activity {
	
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_menu_configuracion);
		noIdentLayout = (LinearLayout) findViewById(R.id.llnoident);
		adminLayout = (LinearLayout) findViewById(R.id.llsiidentadmin);
		identLayout =(LinearLayout) findViewById(R.id.llsiident);
		context = this;
		// Static and overwritten by each new MiCuenta; logout passes it to AccountManager.
		instance = this;
		((TextView)findViewById(R.id.boton_registrar)).setOnClickListener(new AccountRestaurantListener(this));
		
		findViewById(R.id.boton_cerrar).setOnClickListener(new ConfirmLogoutListener(this));
		findViewById(R.id.boton_borrarcache).setOnClickListener(new ConfirmClearCacheListener(this));
		findViewById(R.id.boton_cerrar2).setOnClickListener(new ConfirmSessionCloseListener(this));
		findViewById(R.id.boton_mirestaurante).setOnClickListener(new OpenRestaurantListener(this));
		findViewById(R.id.boton_miusuario).setOnClickListener(new OpenUserProfileListener(this));
		findViewById(R.id.boton_miusuario2).setOnClickListener(new OpenUserProfileAltListener(this));
		findViewById(R.id.boton_enviaremail).setOnClickListener(new OpenEmailListener(this));
		findViewById(R.id.boton_invitar).setOnClickListener(new OpenInviteListener(this));
		findViewById(R.id.boton_alta).setOnClickListener(new AccountRetryListener(this));
		findViewById(R.id.boton_admincuentas).setOnClickListener(new ConfigMenuListener(this));

		((TextView) findViewById(R.id.nombreCate)).setText(getResources().getString(R.string.micuenta));
		
		//back button listener
		ImageView volver = (ImageView) findViewById(R.id.icoVolver);

		volver.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.botonLogo)).setOnClickListener(new AccountBackClickListener(this));
	};
	@Override
	public void onResume(){
		// The panel is chosen on every resume, so a login or logout made elsewhere shows when the
		// user comes back. For example, a login that is set with isAdmin false shows only the
		// identified-user panel.
		if(Home.userLogin.equals("")){
			adminLayout.setVisibility(View.GONE);
			identLayout.setVisibility(View.GONE);
			noIdentLayout.setVisibility(View.VISIBLE);
		}else{
			if (Home.isAdmin) {
				adminLayout.setVisibility(View.VISIBLE);
				identLayout.setVisibility(View.GONE);
			}else{
				adminLayout.setVisibility(View.GONE);
				identLayout.setVisibility(View.VISIBLE);
			}
			noIdentLayout.setVisibility(View.GONE);
		}
	    super.onResume();
	};
	private LinearLayout noIdentLayout;
	private LinearLayout adminLayout;
	private LinearLayout identLayout;
	public static Activity instance;

	// after logout nobody is identified: shows the panel onResume shows then
	static void refreshScreen(MiCuenta activity) {
		activity.adminLayout.setVisibility(View.GONE);
		activity.identLayout.setVisibility(View.GONE);
		activity.noIdentLayout.setVisibility(View.VISIBLE);
	}

	// removes every stored account except the one currently logged in
	static void deleteOtherAccounts(MiCuenta activity) {
		// Every row whose usuario differs from the current login is deleted while the cursor is
		// still open. With no rows the cursor already counts as after last, so the loop never
		// runs.
		Cursor result = Home.database.rawQuery("SELECT * FROM cuentas ORDER BY nombreres ASC", null);
		result.moveToFirst();
		while (!result.isAfterLast()) {
			String user = result.getString(result.getColumnIndex("usuario"));
			if (!user.equals(Home.userLogin)) {
				Home.database.delete("cuentas", "usuario=?", new String[]{user});
			}
			result.moveToNext();
		}
		result.close();
	}
	
	public final void logout(){
		AccountManager manager = new AccountManager(context, instance, null);
		AccountManager.deleteAccount();
		// With these cleared in Home, the code here treats the user as not identified; onResume,
		// for example, then shows the not-identified panel.
		Home.userLogin="";
		Home.incValue="";
		Home.isAdmin =false;
		// The keys are overwritten with blank values rather than removed, and esadmin is set to
		// false. apply saves them in the background.
		SharedPreferences prefs = getSharedPreferences(Home.prefsFileName, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("usuario", "");
		editor.putString("usinc", "");
		editor.putString("nombreres", "");
		editor.putString("paisres", "");
		editor.putString("cpres", "");
		editor.putBoolean("esadmin", false);

		editor.apply();
		// rawQuery only runs its statement when the cursor is first moved, so moveToFirst is what
		// actually carries out the delete before close.
		Cursor result = Home.database.rawQuery("delete from sincrototal", null);
		result.moveToFirst();
		result.close();
	};
    public final void clearFirebaseToken(String user){

    	// The user is handed to a background task so the UI thread is not blocked.
    	new Thread(new ClearFirebaseTokenTask(this, user)).start();
    	
    }

	public final boolean isNetworkConnected() {
    	  ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	  // With no active network the result is false; otherwise it is the active network's
    	  // connected flag.
    	  NetworkInfo ni = cm.getActiveNetworkInfo();
    	  if (ni == null) {
    	   // There are no active networks.
    	   return false;
    	  } else
    	    return ni.isConnected();
    	 }
}
