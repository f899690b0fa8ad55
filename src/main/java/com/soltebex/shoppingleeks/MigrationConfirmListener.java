/*
 * Handles the buttons of the migration confirmation dialog. A positive answer only checks
 * connectivity and shows a long toast when there is no network. Any other button does nothing.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.widget.Toast;

final class MigrationConfirmListener implements DialogInterface.OnClickListener {

	private MigrarMiCuenta activity;

	MigrationConfirmListener (MigrarMiCuenta activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,int which)
	 {
	 	switch (which){
	 	case DialogInterface.BUTTON_POSITIVE:
		  	// Si hay conexion a Internet, enviarlo
	    	if (!MigrarMiCuenta.isNetworkAvailable(activity)){
	    			Toast toast = Toast.makeText(activity.appContext, activity.appContext.getString(R.string.debes_tener_conexi_n_a_internet_para_enviar_la_lista) , Toast.LENGTH_LONG);
					toast.show();	    			
	    	} 	
			break;
		default:
			break;
	 	}
	 }

}
