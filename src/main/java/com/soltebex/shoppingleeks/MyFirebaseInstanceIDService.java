/*
 * Handles a refreshed push token. The token is always saved in the preferences under
 * "firebaseToken", and it is also sent on a separate thread through SendFirebaseTokenTask, but
 * only when a user is logged in.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public final void onTokenRefresh() {

		 // obtenemos el token
		 String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		 // Only the event is logged, not the token.
		 DebugLog.debug("Firebase", "Refreshed token received");
		 
		 // lo guardamos, y si hay usuario se lanza un hilo con el token
		 Context appContext = getApplicationContext();
		 SharedPreferences myPrefs = appContext.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = myPrefs.edit();
		 editor.putString("firebaseToken", refreshedToken);
		 // apply() writes asynchronously; the token is stored even when no user is logged in.
		 editor.apply();
		 if (!Home.userLogin.equals("")) {
			 new Thread(new SendFirebaseTokenTask(this,refreshedToken,myPrefs)).start();
		 }
		 
	}


}
