/*
 * Restores a signed-in state from the local cuentas row for a name, without calling the server,
 * and then starts a full import. It copies the row into Home's static fields and mirrors the user
 * and restaurant into preferences. It then hands loginHandler to SyncManager with message code 10
 * before importAll runs.
 */
package com.soltebex.shoppingleeks;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

final class LocalAccountLoader implements Runnable {
		private String username;

		LocalAccountLoader(AccountManager accountManager, String username) 
		{
			super();
			this.username = username;
		}
		
		public final void run() 
		{
				
				// The row for username must already exist, for example one written by
				// saveLoginState, because the first row is read directly.
				Cursor account = Home.database.rawQuery("SELECT * FROM cuentas where usuario=?",new String[]{username});
				account.moveToFirst();
					Home.userLogin = account.getString(account.getColumnIndex("usuario"));
	  			    DebugLog.debug("nombrerestaurante",account.getString(account.getColumnIndex("nombreres")));
	  			    Home.restaurantName = account.getString(account.getColumnIndex("nombreres"));
					// Only the stored string "1" reads as true; any other value reads as false.
					Home.softRegistration = account.getString(account.getColumnIndex("registrosuave")).equals("1");
					Home.isAdmin = account.getString(account.getColumnIndex("esadmin")).equals("1");
					Home.currencySymbol = account.getString(account.getColumnIndex("moneda"));
					
					
					//Preferencias
					Context context = AccountManager.appContext;
		        	SharedPreferences settings = context.getSharedPreferences(Home.prefsFileName, Context.MODE_PRIVATE);
		        	SharedPreferences.Editor prefsEditor = settings.edit();
					prefsEditor.putString("usuario", Home.userLogin);
					prefsEditor.putString("nombreRestaurante", Home.restaurantName);
					prefsEditor.putBoolean("registroSuave", AccountManager.smoothRegistration);
					prefsEditor.putString("usinc", Home.incValue);
					
					
						prefsEditor.putBoolean("esadmin", true);
						prefsEditor.putString("RFnombreRestaurante", "");
						
						//Autoconfigura el nombre automáticamente
						String nom="";
						String cargo = "";
						// The display name is left empty. The role gets the manager label only
						// when the row marks the user as admin; otherwise it is empty.
						if (Home.isAdmin) {cargo = AccountManager.appContext.getString(R.string.encargado);}
						prefsEditor.putString("usuarioNombre", nom);
						prefsEditor.putString("usuarioCargo", cargo);
									
						prefsEditor.apply();
						
						Home.lastValue = nom;
						
					//El sistema de sincronización queda preparado con el usuario actual
					new SyncManager(AccountManager.appContext);
					//Importar Datos
					SyncManager.messageWhat = 10;
					SyncManager.handler = AccountManager.loginHandler;
					SyncManager.importAll(username);

		}
		
		
	}
