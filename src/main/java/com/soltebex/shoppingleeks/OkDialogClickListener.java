package com.soltebex.shoppingleeks;

import android.content.DialogInterface;

final class OkDialogClickListener implements DialogInterface.OnClickListener {
	OkDialogClickListener(UserSaveHandler handler) {}
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {} // cerrar el cuadro de diálogo, no hacer nada.
}
