/*
 * Saves a new product from the product screen and then puts it on the shopping list, all in one
 * click. After checking the second name, it inserts a productos row and logs it with SyncManager.
 * It then reads that row back joined to its supplier, category and unit to get their names. With
 * those names it either adds a new open listacompra entry with quantity 1 or adds 1 to an open
 * entry whose nombre2 matches. It ends by reloading the list, setting Home.needsReload and closing
 * the screen.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

final class ProductoInsertAndListClickListener implements View.OnClickListener {
    private Producto_EditarInsertar activ;

    ProductoInsertAndListClickListener(final Producto_EditarInsertar activ) {

        super();
        this.activ = activ;
    }

    @Override
    public void onClick(final View view) {

        try {
            // Only nombre2 is required; when it is empty, a message shows, nothing is written and
            // the screen stays open.
            if (activ.name2Input.getText().toString().equals("")) {
                Toast.makeText(this.activ.context, this.activ.context.getString(R.string.el_nombre_del_producto_no_puede_estar_vac_o), Toast.LENGTH_SHORT).show();

            } else {
                ContentValues values = new ContentValues();

                // This one TimestampToken string is the product's uuid, the id given to savePhoto,
                // the key logged with SyncManager and the key used to read the row back.
                final String newId = (new TimestampToken()).toString();

                // savePhoto gets the empty values first, and the set it returns is the one the
                // fields below are added to.
                values = this.activ.savePhoto(values, newId);

                values.put("uuid", newId);
                values.put("nombre1", this.activ.nameInput.getText().toString());
                values.put("nombre2", this.activ.name2Input.getText().toString());
                // The name is stored twice: as typed in nombre2, and after Home.removeAccents in
                // nombre2_sinacentos.
                values.put("nombre2_sinacentos", Home.removeAccents(this.activ.name2Input.getText().toString()));
                values.put("categoriauuid", this.activ.categoryInput.getText().toString());
                values.put("proveedoruuid", this.activ.supplierInput.getText().toString());
                values.put("unidaduuid", this.activ.unitInput.getText().toString());
                // An empty price stores 0. Otherwise a comma is read as the decimal point, so
                // "3,75" becomes 3.75. Text that still fails makes Float.valueOf throw
                // NumberFormatException, which the outer catch turns into a price message before
                // the insert runs.
                if (this.activ.priceInput.getText().toString().equals(""))
                    values.put("precio", 0);
                else
                    values.put("precio", Float.valueOf(this.activ.priceInput.getText().toString().replace(",", ".")));
                values.put("notas", this.activ.notesInput.getText().toString());

                Home.database.insert("productos", null, values);

                values.clear();

                // The change is logged only after the insert, and under the same uuid the row was
                // given.
                SyncManager.recordChange("INSERT", "productos", newId);
                Home.playBipSound();

                // listUpdater is read from Home once here and refreshed with loadItems only after
                // all the list changes below.
                final ShoppingListManager listUpdater = Home.listUpdater;

                // The LEFT JOINs mean a product whose supplier, category or unit uuid matches no
                // row still comes back, with null in pv_nombre, pv_email, c_nombre or u_nombre.
                final Cursor productRow = Home.database.rawQuery("SELECT p.*,pv.nombre pv_nombre, pv.email pv_email, " +
                        " c.nombre c_nombre, u.nombre u_nombre " +
                        " FROM productos p " +
                        " LEFT JOIN proveedores pv ON p.proveedoruuid=pv.uuid" +
                        " LEFT JOIN categorias c ON p.categoriauuid=c.uuid" +
                        " LEFT JOIN unidades u ON p.unidaduuid=u.uuid" +
                        " WHERE p.uuid='" + newId + "'", null);
                productRow.moveToFirst();
                // namePattern is used as a LIKE pattern. SQLite LIKE ignores ASCII case, and any % or _ in
                // the name act as wildcards.
                final String namePattern = ShoppingListManager.sanitizeText(productRow.getString(productRow.getColumnIndex("nombre2")));

                // This counts entries with estado 0 that match namePattern. The count alone
                // decides between adding a new entry and raising the quantity of an existing one.
                final Cursor openEntries = Home.database.rawQuery("SELECT * FROM listacompra WHERE nombre2 like ? AND estado='0'", new String[]{namePattern});
                final int count = openEntries.getCount();
                openEntries.close();

                if (count == 0) {

                    // Each looked-up text falls back to a single space when null and otherwise
                    // goes through sanitizeText; for example, a product with no unit gives unidad
                    // " ".
                    String supplierName = productRow.getString(productRow.getColumnIndex("pv_nombre"));
                    if (supplierName == null) supplierName = " ";
                    else supplierName = ShoppingListManager.sanitizeText(supplierName);

                    String supplierEmail = productRow.getString(productRow.getColumnIndex("pv_email"));
                    if (supplierEmail == null) supplierEmail = " ";
                    else supplierEmail = ShoppingListManager.sanitizeText(supplierEmail);

                    String name1 = productRow.getString(productRow.getColumnIndex("nombre1"));
                    if (name1 == null) name1 = " ";
                    else name1 = ShoppingListManager.sanitizeText(name1);

                    String name2 = productRow.getString(productRow.getColumnIndex("nombre2"));
                    if (name2 == null) name2 = " ";
                    else name2 = ShoppingListManager.sanitizeText(name2);

                    String unitName = productRow.getString(productRow.getColumnIndex("u_nombre"));
                    if (unitName == null) unitName = " ";
                    else unitName = ShoppingListManager.sanitizeText(unitName);

                    String categoryName = productRow.getString(productRow.getColumnIndex("c_nombre"));
                    if (categoryName == null) //se puede dejar sin categoría
                        categoryName = " ";
                    else
                        categoryName = ShoppingListManager.sanitizeText(categoryName);

                    // This is the price as stored in the product row, which is 0 when the price
                    // input was left empty.
                    Float price = productRow.getFloat(productRow.getColumnIndex("precio"));

                    final Calendar calendar = Calendar.getInstance();

                    // The list entry gets its own TimestampToken uuid, separate from the product's
                    // newId.
                    final String uuidPropio = (new TimestampToken()).toString();

                    values = new ContentValues();
                    values.put("uuid", uuidPropio);
                    values.put("proveedoruuid", productRow.getString(productRow.getColumnIndex("proveedoruuid")));
                    values.put("proveedor", supplierName);
                    values.put("emailprove", supplierEmail);
                    // A new entry always starts at quantity 1 and estado 0, the state both queries
                    // above search for.
                    values.put("cantidad", 1);
                    values.put("nombre1", name1);
                    values.put("nombre2", name2);
                    values.put("unidad", unitName);
                    values.put("categoria", categoryName);
                    values.put("estado", 0);

                    // codigo and tiempo0 both read the same Calendar instance, so when incValue is
                    // set they hold the same millisecond value.
                    values.put("codigo", calendar.getTimeInMillis());
                    values.put("precio", price);

                    // When Home.incValue is non-null and non-empty, the first slot records the
                    // current time and that value, and slots 1 and 2 get "0" and a space.
                    // Otherwise all three times are 0 and all three names are a space.
                    if (Home.incValue != null && !Home.incValue.equals("")) {
                        values.put("tiempo0", calendar.getTimeInMillis());
                        values.put("usinc0", Home.incValue);
                        values.put("tiempo1", "0");
                        values.put("usinc1", " ");
                        values.put("tiempo2", "0");
                        values.put("usinc2", " ");

                    } else {//No hay inc

                        values.put("tiempo0", 0);
                        values.put("usinc0", " ");
                        values.put("tiempo1", 0);
                        values.put("usinc1", " ");
                        values.put("tiempo2", 0);
                        values.put("usinc2", " ");
                    }//if-else inc

                    Home.database.insert("listacompra", null, values);
                    values.clear();

                    SyncManager.recordChange("INSERT", "listacompra", uuidPropio);

                } else {

                    //Si ya hay producto con este nombre, basta con actualizar la cantidad y precio del existente
                    final Cursor existingEntry = Home.database.rawQuery("SELECT * FROM listacompra WHERE nombre2 like ? AND estado=0", new String[]{namePattern});
                    existingEntry.moveToFirst();
                    final int cant = existingEntry.getInt(existingEntry.getColumnIndex("cantidad"));
                    final String uuidExistente = existingEntry.getString(existingEntry.getColumnIndex("uuid"));

                    existingEntry.close();
                    values.clear();

                    // The quantity goes up by one, so 2 becomes 3, and the entry's price is
                    // replaced by the new product's price.
                    values.put("cantidad", cant + 1);
                    values.put("precio", Float.valueOf(productRow.getFloat(productRow.getColumnIndex("precio"))));

                    // The update is keyed by the entry's own uuid, and that same uuid is logged as
                    // an UPDATE.
                    Home.database.update("listacompra", values, " uuid='" + uuidExistente + "'", null);
                    values.clear();

                    SyncManager.recordChange("UPDATE", "listacompra", uuidExistente);
                }//cursor count

                // productRow stays open through both branches because each one reads from it; it
                // is closed only here.
                productRow.close();

                //Actualizar Lista arriba
                listUpdater.loadItems();

                // The list has already been reloaded at this point; the message, the needsReload
                // flag and finish follow.
                Toast.makeText(this.activ.context, Home.context.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_SHORT).show();
                Home.needsReload = true;
                this.activ.finish();
            }//if

        } catch (NumberFormatException e) {
            // Only the price parse is expected to throw this; the message shows and the screen
            // stays open for correction.
            Toast.makeText(this.activ.context, this.activ.context.getString(R.string.precio_no_correcto), Toast.LENGTH_SHORT).show();
        } catch (final Exception e) {
            // Any other failure is printed with no message, the screen stays open, and the steps
            // done before the failure remain.
            e.printStackTrace();
        }


    }
}
