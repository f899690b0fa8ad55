/*
 * Acts on the confirmation dialog built by ConfirmarBorrarClickListener: Yes deletes every item of
 * the row's supplier through the shared list updater, and No does nothing and lets the dialog
 * close.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;

final class BorrarListaDialogListener implements
		DialogInterface.OnClickListener
{
	private ConfirmarBorrarClickListener parent;

	BorrarListaDialogListener(ConfirmarBorrarClickListener listener)
	{
		this.parent = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case DialogInterface.BUTTON_POSITIVE:
			/* Elimina la lista. */
			Home.listUpdater.deleteProviderItems(parent.ficha.supplierUuid);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}
}
