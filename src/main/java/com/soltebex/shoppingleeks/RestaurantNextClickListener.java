/*
 * Moves from the restaurant step to the user step of the account flow. When name, country, postal
 * code, town and address all hold text, their values travel to MiCuenta_miusuario as intent extras
 * and this screen finishes. Otherwise a short toast asks to fill the fields; monedaField is
 * neither checked nor passed.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class RestaurantNextClickListener implements View.OnClickListener {
	private MiCuenta_mirestaurante activity;
	RestaurantNextClickListener(MiCuenta_mirestaurante activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (!activity.nombreField.getText().toString().equals("") &&
		    !activity.paisField.getText().toString().equals("") &&
		    !activity.codigoPostalField.getText().toString().equals("") && 
		    !activity.localidadField.getText().toString().equals("") && 
		    !activity.direccionField.getText().toString().equals("")) {         		
			Intent intent = new Intent(activity.context, MiCuenta_miusuario.class);
			// Brings an existing MiCuenta_miusuario instance to the front instead of stacking a
			// new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("cnombreres", activity.nombreField.getText().toString());
			intent.putExtra("cpais", activity.paisField.getText().toString());
			intent.putExtra("ccp", activity.codigoPostalField.getText().toString());
			intent.putExtra("clocalidad", activity.localidadField.getText().toString());
			intent.putExtra("cdireccion", activity.direccionField.getText().toString());
			activity.startActivity(intent);	
			activity.finish();
				
		} else {
			Toast.makeText(activity.context, activity.getString(R.string.debe_rellenar_campos), Toast.LENGTH_SHORT).show();        		
		}	
	}
}
