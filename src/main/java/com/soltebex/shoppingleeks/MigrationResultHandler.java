/*
 * Runs on the migration screen's handler thread and turns the result codes from the account-data
 * request into UI changes. Code 5 parses screen.serverResponse again and normalises the country
 * and currency. It then fills the form and loads the country list. Codes 2, 6 and 7 show a toast,
 * and code 0 also closes the screen.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class MigrationResultHandler extends Handler {

	private MigrarMiCuenta screen;

	MigrationResultHandler(MigrarMiCuenta screen) {
		this.screen = screen;
	}
	  
	 @Override
	 public final void handleMessage(Message msg) {
		 switch(msg.what) {
		 case 2:
   			screen.progressDialog.dismiss();
			Toast toast2 = Toast.makeText(screen.appContext, screen.appContext.getString(R.string.error) , Toast.LENGTH_LONG);
			toast2.show();

		    break;
		 case 0:
   			screen.progressDialog.dismiss();
  			Toast toast = Toast.makeText(screen.appContext, screen.appContext.getString(R.string.debe_tener_conexi_n_de_internet) , Toast.LENGTH_LONG);
			toast.show();
			// Code 0 means there is no connection, so the screen is closed instead of being left
			// with an empty form.
			screen.finish();

		    break;
		 case 5:
				
				// Actualiza los datos obtenidos del servidor
				
				try {
					JSONObject obj = new JSONObject(screen.serverResponse);
					screen.countryCode = obj.getString("pais");
					// For example, a pais of "España", "" or the literal "null" becomes "ES",
					// while "FR" is kept as it is.
					if (screen.countryCode.equals("España") || screen.countryCode.equals("") || screen.countryCode.equals("null")) screen.countryCode="ES";
					screen.currency = obj.getString("moneda");
					// An empty or "null" currency falls back to the app-wide Home.currencyCode.
					if (screen.currency.equals("")|| screen.currency.equals("null")) screen.currency=Home.currencyCode;
						
					MigrarMiCuenta.showAccountData(screen, obj); 
					// The country list is loaded with the normalised code, so the matching country
					// can be preselected.
					MigrarMiCuenta.loadCountries(screen.countryCode);
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The progress dialog is dismissed even when the reply fails to parse, so the
				// screen does not stay blocked.
				screen.progressDialog.dismiss();
			 break;
		 case 6:
			// Informar que este usuario no esta activo
			Toast toast6 = Toast.makeText(screen.appContext, Home.context.getString(R.string.usuario_no_activo) , Toast.LENGTH_LONG);
			toast6.show();
			 screen.progressDialog.dismiss();
			 break;		
		 case 7:
				// Informar que este usuario no existe
				Toast toast7 = Toast.makeText(screen.appContext, Home.context.getString(R.string.usuario_no_existe) , Toast.LENGTH_LONG);
				toast7.show();
				 screen.progressDialog.dismiss();
			 break;	
		 default:
			break;
		 }
	 }

}
