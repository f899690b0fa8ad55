/*
 * Removes imported-supplier rows whose local supplier is no longer in proveedores, together with
 * the products tied to each one. It then removes imported-product rows whose local product is
 * gone. Each local delete is followed by SyncManager.recordChange with the same table and uuid, so
 * it can be synced. When both passes finish, it sends an empty message 0 to the handler it was
 * given.
 */
package com.soltebex.shoppingleeks;

import android.database.Cursor;
import android.os.Handler;

final class CleanOrphanRecordsRunnable
    implements Runnable
{

    CleanOrphanRecordsRunnable(Home home, Handler handler)
    {
        this.handler = handler;
    }

    // Borra los proveedores y productos importados cuyo registro local ya no existe
    @Override
    public final void run()
    {
        Cursor orphanSuppliers = Home.database.rawQuery("SELECT * FROM provsonlineimportados where uuidprovlocal not in (SELECT uuid from proveedores)", null);
        Cursor orphanProducts = null;
        for (orphanSuppliers.moveToFirst(); !orphanSuppliers.isAfterLast(); orphanSuppliers.moveToNext()){
            // A product cursor is opened for each orphan supplier. Products are matched on
            // proveedoruuid equal to the supplier's uuidprovlocal, not the imported row's own
            // uuid.
            orphanProducts = Home.database.rawQuery("SELECT * FROM productos WHERE proveedoruuid=?",
                new String[] {
                    orphanSuppliers.getString(orphanSuppliers.getColumnIndex("uuidprovlocal"))
                });
            for(orphanProducts.moveToFirst(); !orphanProducts.isAfterLast(); orphanProducts.moveToNext()){
                Home.database.delete("productos", "uuid=?", new String[] {
                        orphanProducts.getString(orphanProducts.getColumnIndex("uuid"))
                    });
                // The change is recorded after the local delete, reading the same uuid from the
                // cursor again.
                SyncManager.recordChange("DELETE", "productos", orphanProducts.getString(orphanProducts.getColumnIndex("uuid")));
            }

            // The imported supplier row is deleted by its own uuid column, although its products
            // were found through uuidprovlocal.
            Home.database.delete("provsonlineimportados", "uuid=?", new String[] {
                    orphanSuppliers.getString(orphanSuppliers.getColumnIndex("uuid"))
                });
            SyncManager.recordChange("DELETE", "provsonlineimportados", orphanSuppliers.getString(orphanSuppliers.getColumnIndex("uuid")));
        }
        orphanSuppliers.close();

        // orphanProducts stays null when the supplier query returned no rows, hence the check.
        if(orphanProducts != null)
            orphanProducts.close();
        // This pass runs after the first, so imported entries pointing at products deleted above
        // now count as orphans and are removed too. For example, one orphan supplier with two
        // products gives two productos deletes and one provsonlineimportados delete, and any
        // prodsonlineimportados rows for those two products go here.
        Cursor orphanImportedProducts = Home.database.rawQuery("SELECT * FROM prodsonlineimportados where uuidprodlocal not in (SELECT uuid from productos)", null);
        orphanImportedProducts.moveToFirst();
        DebugLog.log("prodsmalos", String.valueOf(orphanImportedProducts.getCount()));
        for (; !orphanImportedProducts.isAfterLast(); orphanImportedProducts.moveToNext()){
            Home.database.delete("prodsonlineimportados", "uuid=?", new String[] {
                    orphanImportedProducts.getString(orphanImportedProducts.getColumnIndex("uuid"))
                });
            SyncManager.recordChange("DELETE", "prodsonlineimportados", orphanImportedProducts.getString(orphanImportedProducts.getColumnIndex("uuid")));
        }
        orphanImportedProducts.close();

        // Signals completion only after all cursors are closed.
        handler.sendEmptyMessage(0);
    }

    private Handler handler;
}
