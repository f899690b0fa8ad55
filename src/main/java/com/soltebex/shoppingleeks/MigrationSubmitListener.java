/*
 * Handles the migration form's submit button. It sends the data only when validateForm accepts the
 * form, and otherwise shows a short toast that asks for the missing fields.
 */
package com.soltebex.shoppingleeks;

import android.view.View;
import android.widget.Toast;

final class MigrationSubmitListener implements View.OnClickListener {

	private MigrarMiCuenta migracion;

	MigrationSubmitListener(MigrarMiCuenta migracion) {
		this.migracion = migracion;
	}
	
	@Override
	public final void onClick(View v) {
		// Comprobar que todos los campos tienen datos
		if (MigrarMiCuenta.validateForm(migracion) ) {	
			// Enviar y actualizar datos
			MigrarMiCuenta.saveData(migracion); 
	 	} else {
			// The toast text comes from the activity's own resources, while the toast is built
			// with the shared appContext.
			Toast toast = Toast.makeText(MigrarMiCuenta.appContext, migracion.getString(R.string.debe_rellenar_campos) , Toast.LENGTH_SHORT);
			toast.show();
		}
	}

}
