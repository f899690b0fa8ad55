/*
 * Closes the shared popup and clears the flag that marks it open; the menu argument is not kept.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class CerrarPopupClickListener implements
View.OnClickListener
{
CerrarPopupClickListener(MenuPopup menu)
{
	
}

@Override
public final void onClick(View v)
{
	Home.popupShowing = false;
	Home.popupWindow.dismiss();
}
}
