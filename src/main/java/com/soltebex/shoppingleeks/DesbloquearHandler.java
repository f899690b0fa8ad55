/*
 * Receives the numeric result codes posted by the unlock and customer-data requests and by
 * ReposicionRunnable, and updates the screen on the handler's thread. Each case works with the
 * shared static progress dialog. Cases 0 and 2 also read the activity's responseJson, which the
 * request fills in before it posts. Code 1 keeps the dialog open and starts a background upload
 * that finishes by posting 7. When customerCodeRequest is set, every case except 0 and 1 also
 * posts 0 to Home.uiHandler.
 */
package com.soltebex.shoppingleeks;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;

final class DesbloquearHandler extends Handler 
{
	final Proveedor_Desbloquear activity;
	
	DesbloquearHandler(Proveedor_Desbloquear activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(final Message msg) 
	{
		switch (msg.what) 
		{
		// Success: the supplier list is flagged for reload, Home opens for the unlocked supplier
		// and this screen closes.
		case 0:
			if (Proveedor_Desbloquear.progressDialog.isShowing())
				Proveedor_Desbloquear.progressDialog.dismiss();
			Toast.makeText(activity.context, activity.getString(R.string.catalogo_desbloqueado), Toast.LENGTH_SHORT).show();
			Home_Proveedores.needsReload = true;
			Proveedor_Desbloquear.access$400(activity);
			Home.vibrator.vibrate(30);
			final Intent intent = new Intent(activity.context, Home.class);
			// A missing id skips both extras and a missing nombre skips only the second; Home is
			// started either way.
			try 
			{
				intent.putExtra("proveedorid", activity.responseJson.getInt("id"));
				intent.putExtra("nombreprove", activity.responseJson.getString("nombre"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Uses the same extra keys that ProveedorFichaListener sends, with tienefoto fixed to
			// true and estado to 0.
			intent.putExtra("tienefoto", true);
			intent.putExtra("estado", 0);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 1:
			// The dialog stays up with a new message and can no longer be cancelled, so the user
			// waits for the upload that ends in code 7.
			Toast.makeText(activity.context, activity.getString(R.string.catalogo_desbloqueado), Toast.LENGTH_LONG).show();
			Proveedor_Desbloquear.progressDialog.setMessage(activity.getString(R.string.cargando_reposicion));
			Proveedor_Desbloquear.progressDialog.setCancelable(false);
			final Thread repThread = new Thread(new ReposicionRunnable(this));
			repThread.start();
			break;
		case 2:
			if (Proveedor_Desbloquear.progressDialog.isShowing())
				Proveedor_Desbloquear.progressDialog.dismiss();
			Toast.makeText(activity.context, activity.getString(R.string.catalogo_ya_desbloqueado), Toast.LENGTH_SHORT).show();
			try {
				// access$400 is called only when no local supplier has this nombre. A
				// JSONException here skips the check, but the screen still closes.
				final Cursor existeProveedorCur = Home.database.rawQuery("SELECT uuid FROM proveedores WHERE nombre=?", new String[] { activity.responseJson.getString("nombre") });
				if (existeProveedorCur.getCount() == 0 ) 
					Proveedor_Desbloquear.access$400(activity);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(activity.customerCodeRequest )
				Home.uiHandler.sendEmptyMessage(0);
			activity.finish();
			break;
		// There is no case 3, so a 3 falls to the default branch.
		case 4:
			if (Proveedor_Desbloquear.progressDialog.isShowing())
				Proveedor_Desbloquear.progressDialog.dismiss();
			Toast.makeText(activity.context, activity.getString(R.string.codigo_no_existe), Toast.LENGTH_LONG).show();
			if(activity.customerCodeRequest)
				Home.uiHandler.sendEmptyMessage(0);
			break;
		case 5:
			if (Proveedor_Desbloquear.progressDialog.isShowing())
				Proveedor_Desbloquear.progressDialog.dismiss();
			Toast.makeText(activity.context, activity.getString(R.string.parece_no_conexion), Toast.LENGTH_LONG).show();
			if(activity.customerCodeRequest)
				Home.uiHandler.sendEmptyMessage(0);
			break;
		case 6:
			if (Proveedor_Desbloquear.progressDialog.isShowing())
				Proveedor_Desbloquear.progressDialog.dismiss();
			Toast.makeText(activity.context, activity.getString(R.string.usuario_inactivo), Toast.LENGTH_LONG).show();
			if(activity.customerCodeRequest)
				Home.uiHandler.sendEmptyMessage(0);
			break;
		// Posted by ReposicionRunnable after uploading. The supplier list is flagged for reload
		// before this screen closes.
		case 7:
			if (Proveedor_Desbloquear.progressDialog.isShowing())
				Proveedor_Desbloquear.progressDialog.dismiss();
			Home_Proveedores.needsReload = true;
			Toast.makeText(activity.context, activity.getString(R.string.cargando_reposicion), Toast.LENGTH_LONG).show();
			if(activity.customerCodeRequest)
				Home.uiHandler.sendEmptyMessage(0);
			activity.finish();
			break;
		default:
			if (Proveedor_Desbloquear.progressDialog.isShowing())
				Proveedor_Desbloquear.progressDialog.dismiss();
			Toast.makeText(activity.context, activity.context.getString(R.string.error), Toast.LENGTH_LONG).show();
			if(activity.customerCodeRequest)
				Home.uiHandler.sendEmptyMessage(0);
		}
	}
}
