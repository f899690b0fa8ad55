/*
 * Closes the shared popup when a notification for a still-valid offer is tapped, vibrates for 30
 * ms, then asks the list to load that product in the background, anchored to the list's view.
 */
package com.soltebex.shoppingleeks;

import android.view.View;

final class AbrirOfertaClickListener implements View.OnClickListener
{

	private int productId;
	private MostrarNotificacionesCallback parent;

	AbrirOfertaClickListener(MostrarNotificacionesCallback callback,
			int idp)
	{
		this.parent = callback;
		this.productId = idp;
	}

	@Override
	public final void onClick(View v)
	{
		Home.popupShowing = false;
		Home.popupWindow.dismiss();
		Home.vibrator.vibrate(30);
		parent.lista.loadInBackground(productId,
				parent.lista.anchorView, null);
	}
}
