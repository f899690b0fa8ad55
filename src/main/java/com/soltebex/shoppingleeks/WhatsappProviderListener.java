/*
 * Uses the phone field of the supplier products screen: a null or empty value gives a
 * telefono_no_proporcionado toast, otherwise a WhatsApp-only smsto: send-to intent is started from
 * that screen.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * The WhatsApp button of a supplier's screen: opens a WhatsApp chat with the supplier's phone.
 */
final class WhatsappProviderListener implements View.OnClickListener {
	private Home_Proveedores_MisProductos productos;

	WhatsappProviderListener(Home_Proveedores_MisProductos productos) {
		this.productos = productos;
	}

	@Override
	public final void onClick(View v) {
		if (productos.phone != null && !productos.phone.equals("")) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + productos.phone.trim()));
			intent.setPackage("com.whatsapp");
			// Any exception from starting it, such as no app able to take the WhatsApp-only
			// intent, ends in the whatsapp_noinstalado toast instead of a crash.
			try {
				productos.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(productos.context, productos.getString(R.string.whatsapp_noinstalado), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(productos.context, productos.context.getResources().getText(R.string.telefono_no_proporcionado), Toast.LENGTH_SHORT).show();
		}
	}
}
