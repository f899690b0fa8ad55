package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Screen that either creates a new unit or edits an existing one, depending on the "unidaduuid"
 * extra.
 */
public class Unidad_EditarInsertar extends Activity {

	public Context context;
	public EditText nameInput;
	public Boolean returnToProduct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_menu_unidades_uno);

		// Obtenemos el uuid de la unidad
		String unitUuid = this.getIntent().getExtras().getString("unidaduuid");
		// Stored for the listeners. Because it is read with getBoolean, a missing "devolveraprod"
		// extra gives false.
		this.returnToProduct = this.getIntent().getExtras().getBoolean("devolveraprod");

		this.context = this;

		this.nameInput = (EditText) this.findViewById(R.id.uni_cnombre);

		// A null or empty uuid means insert mode: the delete button is hidden and save inserts
		// instead of updating.
		if (unitUuid == null || unitUuid.equals("")) {

			// oculto el boton de borrar
			Button deleteButton = (Button) this.findViewById(R.id.uni_botoneliminar);

			deleteButton.setVisibility(Button.INVISIBLE);

			// pongo el titulo
			TextView titulo = (TextView) this.findViewById(R.id.nombreuni);

			titulo.setText(this.context.getString(R.string.nueva_unidad));

			// Definir comportamiento del boton guardar
			Button saveButton = (Button) this.findViewById(R.id.uni_botonguardar);

			saveButton.setOnClickListener(new UnitSaveClickListener(this));
		} else {

			// si tenemos el id de la unidad es que queremos actualizarla

			try {
				// obtenemos los datos de la unidad y se rellenan los campos
				Cursor cursor = Home.database.rawQuery("SELECT * FROM unidades " + " WHERE uuid = ?", new String[] { unitUuid });

				if (cursor.getCount() > 0) {

					cursor.moveToFirst();

					// Only the first row is used; the break leaves the loop once the title and the
					// name field are filled.
					while (!cursor.isAfterLast()) {

						TextView nombreuni = (TextView) this.findViewById(R.id.nombreuni);

						// The title shows the name in upper case, while the input keeps the stored
						// casing.
						nombreuni.setText(cursor.getString(cursor.getColumnIndex("nombre")).toUpperCase());

						this.nameInput.setText(cursor.getString(cursor.getColumnIndex("nombre")));

						break;
					}
				}

				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Definir comportamiento del boton guardar
			Button saveButton = (Button) this.findViewById(R.id.uni_botonguardar);

			saveButton.setOnClickListener(new UnitUpdateClickListener(this, unitUuid));

			// Definir comportamiento del boton eliminar
			Button deleteButton = (Button) this.findViewById(R.id.uni_botoneliminar);

			deleteButton.setOnClickListener(new UnitDeleteClickListener(this, unitUuid));
		}

		// Definir comportamiento del boton cancelar
		Button cancelButton = (Button) this.findViewById(R.id.uni_botoncancelar);

		cancelButton.setOnClickListener(new UnitEditorCancelClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();

	}
}
