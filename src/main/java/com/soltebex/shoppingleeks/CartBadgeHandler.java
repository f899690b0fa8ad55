/*
 * On every message, counts pending listacompra rows for the owner badge's supplier, or for all
 * suppliers when none is set. A positive count shows the button and writes the number. Zero hides
 * the button and leaves the old text in place. The owner's addFooter must already have run, since
 * rootView is read.
 */
package com.soltebex.shoppingleeks;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

final class CartBadgeHandler extends Handler {
	
	private CartBadge owner;

	CartBadgeHandler( CartBadge owner ) { this.owner = owner; }

	@Override
	public final void handleMessage(Message msg) {

		Cursor cursor = null;
		
		if ( this.owner.supplierUuid != null ) {
			cursor = Home.database.rawQuery("SELECT COUNT(uuid) as numero FROM listacompra WHERE proveedoruuid=? and estado=0",
					new String[] { this.owner.supplierUuid });

		} else {
			cursor = Home.database.rawQuery("SELECT COUNT(uuid) as numero FROM listacompra WHERE estado=0",
					null);
		}
		cursor.moveToFirst();

		if ( cursor.getInt(0) > 0 ) { 
			
			this.owner.rootView.findViewById( R.id.boton ).setVisibility( View.VISIBLE );
			TextView numenlista = (TextView) this.owner.rootView.findViewById( R.id.numenlista );
			numenlista.setText( String.valueOf( cursor.getInt(0) ) );
						
		} else {

			this.owner.rootView.findViewById( R.id.boton ).setVisibility( View.GONE );

		}
		cursor.close();

	}

};
