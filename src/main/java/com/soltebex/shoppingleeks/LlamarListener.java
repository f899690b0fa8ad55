/*
 * Opens the phone dialer with a preset number when Home reports the SIM ready; otherwise it shows
 * a message.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class LlamarListener implements View.OnClickListener {
	private Proveedor_Desbloquear activity;
	
	LlamarListener(Proveedor_Desbloquear activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(Home.isSimReady())
		{
			// ACTION_DIAL only fills in the dialer. The user still places the call, so no call
			// permission is needed.
			final Intent callInt = new Intent(Intent.ACTION_DIAL);
		    callInt.setData(Uri.parse("tel:600000000"));
		    activity.context.startActivity(callInt);
		}
		else
			Toast.makeText(activity.context, activity.context.getString(R.string.no_realizar_llamada), Toast.LENGTH_SHORT).show();
	}
}
