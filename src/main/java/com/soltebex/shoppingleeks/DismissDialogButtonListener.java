/*
 * Closes whichever dialog this is attached to, for any button pressed; the menu argument is not
 * kept.
 */
package com.soltebex.shoppingleeks;

import android.content.DialogInterface;

final class DismissDialogButtonListener implements DialogInterface.OnClickListener {
	DismissDialogButtonListener(MenuPopup menu) {
		super();
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int button) {
		dialogInterface.dismiss();
	}
}
