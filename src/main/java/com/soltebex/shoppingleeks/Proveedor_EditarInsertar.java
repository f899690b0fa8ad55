/*
 * In edit mode the form is filled from the proveedores table, and the save and delete buttons go
 * to listeners bound to that uuid. In insert mode the delete button is hidden and a different save
 * listener is used. The public fields are the state those listeners read, and a contact picked
 * from the contact picker fills the phone and contact fields.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Screen that either creates a new supplier or edits an existing one, depending on the
 * "proveedoruuid" extra. NewSupplierClickListener sends only "productoid", so a missing uuid means
 * insert mode and a missing "devolveraprod" means false.
 */
public class Proveedor_EditarInsertar extends Activity {

	public Context context;
	public EditText nameInput;
	public EditText contactInput;
	public EditText phoneInput;
	public EditText emailInput;
	public boolean fromProductScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_menu_proveedores_uno);

		String supplierUuid = this.getIntent().getStringExtra("proveedoruuid");
		this.fromProductScreen = this.getIntent().getBooleanExtra("devolveraprod", false);

		this.context = this;

		this.nameInput = (EditText) this.findViewById(R.id.prov_cnombre);
		this.contactInput = (EditText) this.findViewById(R.id.prov_ccontacto);
		this.phoneInput = (EditText) this.findViewById(R.id.prov_ctelefono);
		this.emailInput = (EditText) this.findViewById(R.id.prov_cemail);

		TextView titulo = (TextView) this.findViewById(R.id.nombreprov);
		Button saveButton = (Button) this.findViewById(R.id.prov_botonguardar);
		Button deleteButton = (Button) this.findViewById(R.id.prov_botoneliminar);

		// Null and empty are both insert mode; ProveedorNewFromProductClickListener sends the
		// empty string.
		if (supplierUuid == null || supplierUuid.equals("")) {

			// oculto el boton de borrar
			deleteButton.setVisibility(View.GONE);
			titulo.setText(this.context.getString(R.string.prove_nuevo_proveedor));
			saveButton.setOnClickListener(new SaveProveedorClickListener(this));
		} else {

			// obtenemos los datos del proveedor y se rellenan los campos
			Cursor cursor = Home.database.rawQuery("SELECT nombre, contacto, telefono, email FROM proveedores WHERE uuid = ?", new String[] { supplierUuid });
			// If no row has that uuid, the fields stay empty, but the save and delete listeners
			// are still bound to that uuid.
			if (cursor.moveToFirst()) {
				// The title is the name upper-cased with the default locale, while the name field
				// keeps the stored case.
				titulo.setText(cursor.getString(0).toUpperCase());
				this.nameInput.setText(cursor.getString(0));
				this.contactInput.setText(cursor.getString(1));
				this.phoneInput.setText(cursor.getString(2));
				this.emailInput.setText(cursor.getString(3));
			}
			cursor.close();

			// Both listeners get the same uuid, so they act on the row loaded above.
			saveButton.setOnClickListener(new GuardarClickListener(this, supplierUuid));
			deleteButton.setOnClickListener(new BorrarClickListener(this, supplierUuid));
		}

		((Button) this.findViewById(R.id.prov_botoncancelar)).setOnClickListener(new ProveedorCancelClickListener(this));
		// Cancel, the logo and the contacts button are bound the same way in both modes.
		this.findViewById(R.id.botonLogo).setOnClickListener(new CerrarClickListener(this));
		this.findViewById(R.id.prov_botoncontactos).setOnClickListener(new ContactPickerClickListener(this));
	}

	/**
	 * Request 1 is the contact picker: the picked phone and its contact's name fill the form.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, a cancelled pick or a null uri leaves the form untouched.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				// No projection is given, so the whole row is read; if the uri does not point at a
				// phone data row, getColumnIndexOrThrow throws.
				Cursor cc = getContentResolver().query(data.getData(), null, null, null, null);
				if (cc.moveToFirst()) {
					this.phoneInput.setText(cc.getString(cc.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
					this.contactInput.setText(cc.getString(cc.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
				}
				cc.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
