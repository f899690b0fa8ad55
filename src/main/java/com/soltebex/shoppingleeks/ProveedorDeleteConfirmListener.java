/*
 * Deletes a supplier and everything tied to it once the dialog's positive button is pressed. First
 * it records a DELETE change with SyncManager for each imported online product, each imported
 * online supplier, each local product and the supplier itself. Only after that does it remove the
 * rows locally, flag the supplier list for reload and close the product screen.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

final class ProveedorDeleteConfirmListener implements DialogInterface.OnClickListener {

	private ProveedorDeleteClickListener parent;
	
	ProveedorDeleteConfirmListener(ProveedorDeleteClickListener parent) {
		this.parent=parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any other button, including the negative one, falls through and does nothing.
		switch (which){
    	case DialogInterface.BUTTON_POSITIVE:
    	    // This single argument binds every query and delete below.
    	    String[] uuidArgs = new String[] { parent.productos.providerUuid };
            //eliminar prods online importados
    	    Cursor allProdsOnline = Home.database.rawQuery("select uuid from prodsonlineimportados where uuidprodlocal IN (select uuid from productos where proveedoruuid=?)", uuidArgs);
    	    // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
    	    // body is skipped.
    	    allProdsOnline.moveToFirst();
    	    while (!allProdsOnline.isAfterLast()) {
    	        SyncManager.recordChange("DELETE", "prodsonlineimportados", allProdsOnline.getString(0));
    	        allProdsOnline.moveToNext();
    	    }
    	    allProdsOnline.close();
    	    //eliminar proveedores online importados
    	    Cursor allProvesOnline = Home.database.rawQuery("select uuid from provsonlineimportados where uuidprovlocal=?", uuidArgs);
    	    allProvesOnline.moveToFirst();
    	    while (!allProvesOnline.isAfterLast()) {
    	        SyncManager.recordChange("DELETE", "provsonlineimportados", allProvesOnline.getString(0));
    	        allProvesOnline.moveToNext();
    	    }
    	    allProvesOnline.close();
            //eliminar productos
    	    Cursor allProds = Home.database.rawQuery("select uuid from productos where proveedoruuid=?", uuidArgs);
    	    allProds.moveToFirst();
    	    while (!allProds.isAfterLast()) {
    	        SyncManager.recordChange("DELETE", "productos", allProds.getString(0));
                allProds.moveToNext();
    	    }
    	    allProds.close();
            //eliminar proveedor
            SyncManager.recordChange("DELETE", "proveedores", parent.productos.providerUuid);
            // This subquery reads productos, so it must run before those rows are deleted two
            // lines below. Otherwise the imported product rows would no longer match.
            Home.database.delete("prodsonlineimportados", "uuidprodlocal IN (select uuid from productos where proveedoruuid=?)", uuidArgs);
            Home.database.delete("provsonlineimportados", "uuidprovlocal=?", uuidArgs);
    	    Home.database.delete("productos", "proveedoruuid=?", uuidArgs);
    		Home.database.delete("proveedores", "uuid=?", uuidArgs);
    		Toast.makeText(parent.productos.context, parent.productos.context.getString(R.string.proveedor_eliminado), Toast.LENGTH_SHORT).show();
    		try {
    			Home_Proveedores.needsReload=true;
    		}
    		catch (Exception e) {
    			e.printStackTrace();
    		}
    		parent.productos.finish();
    	    break;
    	}

	}

}
