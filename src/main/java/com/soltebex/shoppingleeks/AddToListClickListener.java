/*
 * Builds a contacts-insert intent from the supplier card and launches it from the card activity.
 * Phone and address come through the constructor, while name and email are read from the card when
 * clicked.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * The add button of the supplier card: adds the supplier, with its phone, email and address, to
 * the phone's contacts.
 */
final class AddToListClickListener implements View.OnClickListener {
	/**
	 * Gives access to the card activity, whose providerName and providerEmail are read at click
	 * time, not at construction.
	 */
	private FichaDataHandler fichaHandler;
	private String telefono;
	private String direccion;

	AddToListClickListener(FichaDataHandler fichaHandler, String telefono, String direccion) {
		this.fichaHandler = fichaHandler;
		this.telefono = telefono;
		this.direccion = direccion;
	}

	@Override
	public final void onClick(View v) {
		Home_Proveedores_Zona_Ficha ficha = fichaHandler.ficha;
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, ficha.providerName);
		// A phone that is null, empty or the literal text "null" is left out, so the contact form
		// gets no phone field.
		if (telefono != null && !telefono.equals("") && !telefono.equals("null")) {
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, telefono);
		}
		if (ficha.providerEmail != null && !ficha.providerEmail.equals("")) {
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, ficha.providerEmail);
		}
		// Unlike the phone, direccion has no null check; an empty string just leaves out the
		// postal field.
		if (!direccion.equals("")) {
			intent.putExtra(ContactsContract.Intents.Insert.POSTAL, direccion);
		}
		ficha.startActivity(intent);
	}
}
