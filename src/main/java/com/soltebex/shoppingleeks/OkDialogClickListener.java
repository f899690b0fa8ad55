/*
 * Button listener for a message dialog; pressing OK only closes it, since an AlertDialog button
 * dismisses the dialog by itself.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;

final class OkDialogClickListener implements DialogInterface.OnClickListener {
	OkDialogClickListener(UserSaveHandler handler) {}
	@Override
	public final void onClick(DialogInterface dialog, int which) {} // cerrar el cuadro de diálogo, no hacer nada.
}
