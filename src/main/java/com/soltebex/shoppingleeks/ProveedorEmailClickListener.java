/*
 * Opens a chooser of mail apps addressed to the supplier's email, or shows a toast when the
 * address is null or empty.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class ProveedorEmailClickListener implements View.OnClickListener {

	private Home_Proveedores_MisProductos productos;
	
	ProveedorEmailClickListener(Home_Proveedores_MisProductos productos) {
		this.productos=productos;
	}

	@Override
	public final void onClick(View v) {
		if (productos.email != null && !productos.email.equals("")) {
			Intent i = new Intent(Intent.ACTION_SENDTO); 
			// The address is URI-encoded before it goes after mailto:, so characters such as
			// spaces can't break the URI.
			i.setData(Uri.parse("mailto:"+Uri.encode(productos.email))); 
			productos.startActivity(Intent.createChooser(i, productos.getString(R.string.enviar_email_proveedor)));
		}
		else {
			Toast.makeText(productos.context, productos.context.getResources().getText(R.string.email_no_correcto), Toast.LENGTH_SHORT).show();
		}
	}

}
