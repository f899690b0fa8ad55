/*
 * Closes the popup and asks the user to confirm deleting the row's list. The answer goes to
 * BorrarListaDialogListener, which reads ficha from this object, so that field is package-visible.
 */
package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmarBorrarClickListener implements
View.OnClickListener {

	final ListRow ficha;
	private MenuPopup lista;
	
	ConfirmarBorrarClickListener(MenuPopup menu, ListRow row) {
		this.lista = menu;
		this.ficha = row;
    }
	
	@Override
	public final void onClick(View v)
	{
		AlertDialog.Builder confirmation;
		BorrarListaDialogListener listener;
		
		SyncState config = Home.accessRights;
		if (true) {
			Home.popupShowing = false;
			Home.popupWindow.dismiss();
			// One listener serves both buttons and tells them apart by the button code it
			// receives.
			listener = new BorrarListaDialogListener(this);
			confirmation = new AlertDialog.Builder(lista.context);
			confirmation.setMessage(
							lista.context.getString(R.string._seguro_que_quieres_borrar_la_lista_))
					.setPositiveButton(lista.context.getString(R.string.si), listener)
					.setNegativeButton(lista.context.getString(R.string.no), listener)
					.show();
		}
	}
}
