/*
 * Dismisses the shared popup without clearing Home.popupShowing, unlike the other dismiss
 * listeners; the argument is not kept.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class DismissOnlyClickListener implements View.OnClickListener
{
	DismissOnlyClickListener(MenuPopup lista)
	{

	}

	@Override
	public final void onClick(View v)
	{
		Home.popupWindow.dismiss();
	}
}
