/*
 * Every message hides the ficha screen's loading bar, whatever its code, and what 3 also starts
 * the flipper view cycling.
 */
package com.soltebex.shoppingleeks;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ViewFlipper;

final class FichaMessageHandler extends Handler {
	private Home_Proveedores_Zona_Ficha ficha;
	
	FichaMessageHandler(Home_Proveedores_Zona_Ficha ficha) {
		this.ficha = ficha;
	}

	@Override
	public final void handleMessage(Message msg) {
		ficha.loadingBar.setVisibility(View.GONE);
		switch(msg.what) {
		case 3:
			ViewFlipper flipper = (ViewFlipper)ficha.findViewById(R.id.flipper);
			flipper.startFlipping();
			break;
		}
	}

}
