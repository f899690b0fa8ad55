/*
 * Closes the shared popup after clearing Home.popupShowing, so the open flag matches the screen;
 * the argument is ignored.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class DismissPopupOnClickListener implements View.OnClickListener
{
	DismissPopupOnClickListener(MenuPopup lista)
	{
	}

	@Override
	public final void onClick(View v)
	{
		Home.popupShowing = false;
		Home.popupWindow.dismiss();
	}
}
