/*
 * secondStep is the flag that tells the two SplashThread runs apart: runFirstStep sets it to true
 * just before it starts the second thread.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Launcher. SplashThread runs the two steps on a worker thread: the first opens the database
 * (creating it and seeding paises the first time) and arms the background check, the second goes
 * on to Home when an account is stored, else to Splash_Registro.
 */
public class Splash extends Activity {

	/**
	 * False during the first SplashThread run; only runFirstStep sets it to true.
	 */
	boolean secondStep = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new SplashThread(this).start();
	}

	final void runFirstStep() {
		// Opened only once per process, as Home and SyncManager do. The helper keeps the application
		// context, since this activity finishes at once.
		if (Home.dbHelper == null) {
			Home.dbHelper = new ShoppingDatabaseHelper(getApplicationContext());
			Home.database = Home.dbHelper.getWritableDatabase();
		}
		// Arms the repeating background check, as the boot receiver does after a reboot.
		sendBroadcast(new Intent(this, lanzarDespuesdeReiniciar.class));
		secondStep = true;
		new SplashThread(this).start();
	}

	final void runSecondStep() {
		SharedPreferences settings = getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
		// A stored, non-empty usuario preference counts as a logged-in account; a missing one
		// reads as empty.
		if (!settings.getString("usuario", "").equals("")) {
			startActivity(new Intent(this, Home.class));
		} else {
			startActivity(new Intent(this, Splash_Registro.class));
		}
		// Finishing takes the splash off the back stack, so pressing back on the next screen does
		// not return here.
		finish();
	}
}
