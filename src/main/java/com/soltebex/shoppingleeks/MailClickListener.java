/*
 * Reads providerEmail from the card at click time. It then either opens an app chooser for a
 * mailto intent or shows the email_no_correcto toast.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * The mail button of the supplier card: writes an email to the supplier's address.
 */
final class MailClickListener implements View.OnClickListener {
	private FichaDataHandler fichaHandler;

	MailClickListener(FichaDataHandler fichaHandler) {
		this.fichaHandler = fichaHandler;
	}

	@Override
	public final void onClick(View v) {
		// providerEmail holds the supplier's email.
		String email = fichaHandler.ficha.providerEmail;
		if (email != null && !email.equals("")) {
			Intent i = new Intent(Intent.ACTION_SENDTO);
			// Uri.encode escapes the address, so characters such as @ travel percent-encoded
			// (%40).
			i.setData(Uri.parse("mailto:" + Uri.encode(email)));
			fichaHandler.ficha.startActivity(Intent.createChooser(i, fichaHandler.ficha.getString(R.string.enviar_email_proveedor)));
		} else {
			Toast.makeText(fichaHandler.ficha.context, fichaHandler.ficha.context.getResources().getText(R.string.email_no_correcto), Toast.LENGTH_SHORT).show();
		}
	}
}
