/*
 * Saves a new category from the category form. An empty name is rejected with a toast. Otherwise
 * it inserts a row with a fresh timestamp-based uuid, logs the insert for sync, optionally hands
 * the uuid to the product form, and closes the activity.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

final class CategoriaSaveClickListener implements View.OnClickListener
{
	private Categoria_EditarInsertar categoriaActivity;

	CategoriaSaveClickListener(Categoria_EditarInsertar activity)
	{
		this.categoriaActivity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Only the exact empty string is refused; a name made only of spaces passes and is saved.
		if (!categoriaActivity.nameInput.getText().toString()
				.equals(""))
		{
			TimestampToken localId;
			String newUuid;
			ContentValues newCategory;

			// The TimestampToken's string form is used both as the row's uuid and as the key of
			// the sync record.
			localId = new TimestampToken();
			newUuid = localId.toString();
			newCategory = new ContentValues();
			newCategory.put("uuid", newUuid);
			newCategory.put("nombre", categoriaActivity.nameInput
					.getText().toString());
			Home.database.insert("categorias", null, newCategory);
			newCategory.clear();
			// Logged after the insert, with the same uuid, so the sync record names the new row.
			SyncManager.recordChange("INSERT", "categorias", newUuid);

			// Hand the new category back to the product form.
			if (categoriaActivity.returnToProducts)
			{
				// Stores the uuid in a static field of the product form for that form to pick up.
				Producto_EditarInsertar.categoryId = newUuid;
			}
			Toast.makeText(
					categoriaActivity.context,
					categoriaActivity.getString(R.string.datos_guardados_correctamente_),
					Toast.LENGTH_SHORT).show();
			categoriaActivity.finish();
		}
		else
		{
			Toast.makeText(
					categoriaActivity.context,
					categoriaActivity.context
							.getString(R.string.el_nombre_de_la_categor_a_no_puede_estar_vac_o),
					Toast.LENGTH_SHORT).show();
		}
	}
}
