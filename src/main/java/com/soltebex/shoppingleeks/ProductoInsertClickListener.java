/*
 * Saves a new product from the product screen without touching the shopping list. It checks
 * nombre2, takes a fresh TimestampToken uuid and runs savePhoto. It then adds the field values,
 * inserts the productos row, logs an INSERT with SyncManager under that uuid, and shows a message
 * before closing.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

final class ProductoInsertClickListener implements View.OnClickListener {
    private Producto_EditarInsertar activ;

    ProductoInsertClickListener(final Producto_EditarInsertar activ) {

        super();
        this.activ = activ;
    }

    @Override
    public void onClick(final View view) {

        try {
            // An empty nombre2 blocks the save with a message, and nothing is written.
            if (activ.name2Input.getText().toString().equals("")) {
                Toast.makeText(this.activ.context, this.activ.context.getString(R.string.el_nombre_del_producto_no_puede_estar_vac_o), Toast.LENGTH_SHORT).show();

            } else {

                ContentValues values = new ContentValues();

                // The same uuid is passed to savePhoto, stored in the row and used for the sync
                // record.
                final String newId = (new TimestampToken()).toString();

                // savePhoto receives the empty values first, and the fields below are added to the
                // set it returns.
                values = this.activ.savePhoto(values, newId);

                values.put("uuid", newId);
                values.put("nombre1", this.activ.nameInput.getText().toString());
                values.put("nombre2", this.activ.name2Input.getText().toString());
                values.put("nombre2_sinacentos", Home.removeAccents(this.activ.name2Input.getText().toString()));
                values.put("categoriauuid", this.activ.categoryInput.getText().toString());
                values.put("proveedoruuid", this.activ.supplierInput.getText().toString());
                values.put("unidaduuid", this.activ.unitInput.getText().toString());

                // An empty price means 0. A comma is taken as the decimal point, so "1,5" stores
                // 1.5. Other text throws NumberFormatException, which is caught below before the
                // insert.
                if (this.activ.priceInput.getText().toString().equals(""))
                    values.put("precio", 0);
                else
                    values.put("precio", Float.valueOf(this.activ.priceInput.getText().toString().replace(",", ".")));

                values.put("notas", this.activ.notesInput.getText().toString());

                Home.database.insert("productos", null, values);

                values.clear();

                // The change is logged only after the insert has run.
                SyncManager.recordChange("INSERT", "productos", newId);

                Toast.makeText(this.activ.context, Home.context.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_SHORT).show();
                this.activ.finish();
            }//if

        } catch (NumberFormatException e) {
            // The screen stays open so the price can be corrected.
            Toast.makeText(this.activ.context, this.activ.context.getString(R.string.precio_no_correcto), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
