/*
 * Writes the product screen's fields back over the productos row whose uuid is activ.productId,
 * logs an UPDATE with SyncManager, and closes the screen. savePhoto gets the existing id instead
 * of a new token, and no uuid column is written, so the row keeps its key.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

final class ProductoUpdateClickListener implements View.OnClickListener {
    private Producto_EditarInsertar activ;

    ProductoUpdateClickListener(final Producto_EditarInsertar activ) {

        super();
        this.activ = activ;
    }

    @Override
    public void onClick(final View view) {

        ContentValues values = new ContentValues();

        // savePhoto runs before any field is read, and the values it returns are the ones written.
        values = this.activ.savePhoto(values, this.activ.productId);

        values.put("nombre1", this.activ.nameInput.getText().toString());
        values.put("nombre2", this.activ.name2Input.getText().toString());
        values.put("nombre2_sinacentos", Home.removeAccents(this.activ.name2Input.getText().toString()));
        values.put("categoriauuid", this.activ.categoryInput.getText().toString());
        values.put("proveedoruuid", this.activ.supplierInput.getText().toString());
        values.put("unidaduuid", this.activ.unitInput.getText().toString());

        // An empty price stores 0. A comma is accepted as the decimal point, so "2,5" becomes 2.5.
        // Other non-numeric text is refused with a message, and the screen stays open.
        if (this.activ.priceInput.getText().toString().equals(""))
            values.put("precio", 0);
        else
            try {
                values.put("precio", Float.valueOf(this.activ.priceInput.getText().toString().replace(",", ".")));
            } catch (NumberFormatException e) {
                Toast.makeText(this.activ.context, this.activ.context.getString(R.string.precio_no_correcto), Toast.LENGTH_SHORT).show();
                // Returning here skips the update, the sync record and finish.
                return;
            }

        values.put("notas", this.activ.notesInput.getText().toString());

        // The uuid is bound as a parameter. If no row has it, nothing changes, but the change is
        // still logged and the save message still shows.
        Home.database.update("productos", values, "uuid=?", new String[]{String.valueOf(this.activ.productId)});

        values.clear();

        SyncManager.recordChange("UPDATE", "productos", this.activ.productId);

        Toast.makeText(this.activ.context, this.activ.context.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_SHORT).show();
        this.activ.finish();

    }
}
