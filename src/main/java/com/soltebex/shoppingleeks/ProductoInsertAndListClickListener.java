package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Inserts the product as ProductoInsertClickListener does, then puts it on the shopping list. If
 * an entry with the same name and estado 0 already exists, its quantity is raised instead.
 */
final class ProductoInsertAndListClickListener implements View.OnClickListener {
    private Producto_EditarInsertar activ;

    ProductoInsertAndListClickListener(final Producto_EditarInsertar activ) {

        super();
        this.activ = activ;
    }

    @Override
    public void onClick(final View view) {

        try {
            if (activ.name2Input.getText().toString().equals("")) {
                Toast.makeText(this.activ.context, this.activ.context.getString(R.string.el_nombre_del_producto_no_puede_estar_vac_o), Toast.LENGTH_SHORT).show();

            } else {
                ContentValues values = new ContentValues();

                final String newId = (new TimestampToken()).toString();

                values = this.activ.savePhoto(values, newId);

                values.put("uuid", newId);
                values.put("nombre1", this.activ.nameInput.getText().toString());
                values.put("nombre2", this.activ.name2Input.getText().toString());
                values.put("nombre2_sinacentos", Home.removeAccents(this.activ.name2Input.getText().toString()));
                values.put("categoriauuid", this.activ.categoryInput.getText().toString());
                values.put("proveedoruuid", this.activ.supplierInput.getText().toString());
                values.put("unidaduuid", this.activ.unitInput.getText().toString());
                if (this.activ.priceInput.getText().toString().equals(""))
                    values.put("precio", 0);
                else
                    values.put("precio", Float.valueOf(this.activ.priceInput.getText().toString().replace(",", ".")));
                values.put("notas", this.activ.notesInput.getText().toString());

                Home.database.insert("productos", null, values);

                values.clear();

                SyncManager.recordChange("INSERT", "productos", newId);
                Home.playBipSound();

                final ShoppingListManager lu = Home.listUpdater;
                final SyncState ar = Home.accessRights;

                // Reads back the new row. The LEFT JOINs give null names when the supplier,
                // category or unit is not found.
                final Cursor c = Home.database.rawQuery("SELECT p.*,pv.nombre pv_nombre, pv.email pv_email, " +
                        " c.nombre c_nombre, u.nombre u_nombre " +
                        " FROM productos p " +
                        " LEFT JOIN proveedores pv ON p.proveedoruuid=pv.uuid" +
                        " LEFT JOIN categorias c ON p.categoriauuid=c.uuid" +
                        " LEFT JOIN unidades u ON p.unidaduuid=u.uuid" +
                        " WHERE p.uuid='" + newId + "'", null);
                c.moveToFirst();
                // n2 is used as a LIKE pattern. SQLite LIKE ignores ASCII case, and any % or _ in
                // the name act as wildcards.
                final String n2 = ShoppingListManager.sanitizeText(c.getString(c.getColumnIndex("nombre2")));

                // Only entries with estado 0, the state new entries get below, count as a match.
                final Cursor c2 = Home.database.rawQuery("SELECT * FROM listacompra WHERE nombre2 like ? AND estado='0'", new String[]{n2});
                final int count = c2.getCount();
                c2.close();

                if (count == 0) {

                    String pv = c.getString(c.getColumnIndex("pv_nombre"));
                    // A missing name is stored as a single space, not null. The same applies to
                    // the fields below.
                    if (pv == null) pv = " ";
                    else pv = ShoppingListManager.sanitizeText(pv);

                    String pve = c.getString(c.getColumnIndex("pv_email"));
                    if (pve == null) pve = " ";
                    else pve = ShoppingListManager.sanitizeText(pve);

                    String n1 = c.getString(c.getColumnIndex("nombre1"));
                    if (n1 == null) n1 = " ";
                    else n1 = ShoppingListManager.sanitizeText(n1);

                    String name2 = c.getString(c.getColumnIndex("nombre2"));
                    if (name2 == null) name2 = " ";
                    else name2 = ShoppingListManager.sanitizeText(name2);

                    String u = c.getString(c.getColumnIndex("u_nombre"));
                    if (u == null) u = " ";
                    else u = ShoppingListManager.sanitizeText(u);

                    String ca = c.getString(c.getColumnIndex("c_nombre"));
                    if (ca == null) //se puede dejar sin categoría
                        ca = " ";
                    else
                        ca = ShoppingListManager.sanitizeText(ca);

                    Float pr = c.getFloat(c.getColumnIndex("precio"));

                    final Calendar calendar = Calendar.getInstance();

                    final String uuidPropio = (new TimestampToken()).toString();

                    values = new ContentValues();
                    values.put("uuid", uuidPropio);
                    values.put("proveedoruuid", c.getString(c.getColumnIndex("proveedoruuid")));
                    values.put("proveedor", pv);
                    values.put("emailprove", pve);
                    // A new entry starts with a quantity of 1.
                    values.put("cantidad", 1);
                    values.put("nombre1", n1);
                    values.put("nombre2", name2);
                    values.put("unidad", u);
                    values.put("categoria", ca);
                    values.put("estado", 0);

                    // codigo holds the current time in milliseconds.
                    values.put("codigo", calendar.getTimeInMillis());
                    values.put("precio", pr);

                    // With a non-empty incValue, the first stage is stamped with now and that
                    // value. The text "0" for tiempo1 and tiempo2 is stored as the number 0,
                    // because SQLite gives columns declared long numeric affinity, matching the
                    // else branch.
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
                    final Cursor c3 = Home.database.rawQuery("SELECT * FROM listacompra WHERE nombre2 like ? AND estado=0", new String[]{n2});
                    // If several entries match, only the first one returned is changed.
                    c3.moveToFirst();
                    final int cant = c3.getInt(c3.getColumnIndex("cantidad"));
                    final String uuidExistente = c3.getString(c3.getColumnIndex("uuid"));

                    c3.close();
                    values.clear();

                    // Adds one to the quantity, so 2 becomes 3. The price is refreshed from the
                    // new product.
                    values.put("cantidad", cant + 1);
                    values.put("precio", Float.valueOf(c.getFloat(c.getColumnIndex("precio"))));

                    Home.database.update("listacompra", values, " uuid='" + uuidExistente + "'", null);
                    values.clear();

                    SyncManager.recordChange("UPDATE", "listacompra", uuidExistente);
                }//cursor count

                // Closed after both branches because each reads from it.
                c.close();

                //Actualizar Lista arriba
                lu.loadItems();

                Toast.makeText(this.activ.context, Home.context.getString(R.string.datos_guardados_correctamente_), Toast.LENGTH_SHORT).show();
                // Set after loadItems, so other screens also reload.
                Home.needsReload = true;
                this.activ.finish();
            }//if

        } catch (NumberFormatException e) {
            Toast.makeText(this.activ.context, this.activ.context.getString(R.string.precio_no_correcto), Toast.LENGTH_SHORT).show();
        } catch (final Exception e) {
            e.printStackTrace();
        }


    }
}
