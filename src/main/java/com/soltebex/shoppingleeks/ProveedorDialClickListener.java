/*
 * Opens the dialer with the supplier's phone number, or shows a toast explaining why it can't.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class ProveedorDialClickListener implements View.OnClickListener {

	private Home_Proveedores_MisProductos productos;
	
	ProveedorDialClickListener(Home_Proveedores_MisProductos productos) {
		this.productos=productos;
	}

	@Override
	public final void onClick(View v) {
		// A null or empty phone gives the "not provided" toast. A number is dialled only when
		// Home.isSimReady returns true; otherwise the airplane-mode message is shown.
		if (productos.phone != null && !productos.phone.equals("")) {
			if (Home.isSimReady()) {
				// Surrounding spaces are trimmed, so " 600 " becomes "tel:600".
				String uri = "tel:" + productos.phone.trim() ;
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(uri));
				productos.startActivity(intent);
			}
			else {
				Toast.makeText(productos.context, productos.getString(R.string.modo_vuelo), Toast.LENGTH_SHORT).show();
			}
		}
		else {
			Toast.makeText(productos.context, productos.context.getResources().getText(R.string.telefono_no_proporcionado), Toast.LENGTH_SHORT).show();
		}
		
	}

}
