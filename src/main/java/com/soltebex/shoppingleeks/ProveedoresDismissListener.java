/*
 * On click, closes the info popup held in a static field of Home_Proveedores.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class ProveedoresDismissListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		Home_Proveedores.infoPopup.dismiss();
		
	}
}
