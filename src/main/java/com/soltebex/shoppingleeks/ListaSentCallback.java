/*
 * Closes the shared popup on any message from the password-resend request, whatever its code;
 * returning false lets the Handler's own handleMessage run as well.
 */
package com.soltebex.shoppingleeks;

import android.os.Message;
import android.os.Handler;

final class ListaSentCallback implements Handler.Callback
{
	ListaSentCallback(EnviarListaClickListener listener) {
    }
	
	@Override
	public final boolean handleMessage(Message msg)
	{
        Home.popupShowing = false;
        Home.popupWindow.dismiss();
		return false;
	}
}
