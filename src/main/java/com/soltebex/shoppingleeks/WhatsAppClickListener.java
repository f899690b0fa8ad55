/*
 * Builds an smsto: send-to intent from the trimmed text of the card's telefono view, which is read
 * at click time, and starts it from the card.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The WhatsApp button of the supplier card: opens a WhatsApp chat with the phone shown on the
 * card.
 */
final class WhatsAppClickListener implements View.OnClickListener {
	private FichaDataHandler fichaHandler;

	WhatsAppClickListener(FichaDataHandler fichaHandler) {
		this.fichaHandler = fichaHandler;
	}

	@Override
	public final void onClick(View v) {
		String telefono = ((TextView) fichaHandler.ficha.findViewById(R.id.telefono)).getText().toString().trim();
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + telefono));
		// Fixing the package keeps other messaging apps from taking the intent; if WhatsApp is
		// missing, starting it throws and the catch shows whatsapp_noinstalado.
		intent.setPackage("com.whatsapp");
		try {
			fichaHandler.ficha.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(fichaHandler.ficha.context, fichaHandler.ficha.context.getString(R.string.whatsapp_noinstalado), Toast.LENGTH_SHORT).show();
		}
	}
}
