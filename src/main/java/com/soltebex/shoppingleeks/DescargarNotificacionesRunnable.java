/*
 * Downloads the current user's push notifications on a background thread and replaces that user's
 * rows in the local notificacionespush table with them. The request is a form post with one field,
 * datos, holding JSON that names the user, the platform and the DAMENOTIS action. When it
 * finishes, it sends message 0 to lista.handler, if there is one, so the UI can render from the
 * table.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DescargarNotificacionesRunnable implements Runnable
{
	private MenuPopup lista;

	DescargarNotificacionesRunnable(MenuPopup lista)
	{
		this.lista = lista;
	}

	@Override
	public final void run()
	{
		Handler handler;
		JSONObject registro;
		HttpPoster conector;
		List nameValuePairs;
		String respuestaCuerpo;
		JSONArray arrayNoti;
		JSONObject datosNoti;
		ContentValues valoresBD;
		JSONObject porcionDatos;
		int haLeido;

		// Read once at the start; a null handler means nothing is told when the download ends.
		handler = lista.handler;

		registro = new JSONObject();
		try
		{
			registro.put("usuario", Home.userLogin);
			registro.put("so", "ANDROID");
			registro.put("accion", "DAMENOTIS");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("datos", registro
				.toString()));
		conector = new HttpPoster();
		respuestaCuerpo = conector
				.postForm(
						"https://api.shoplist.example/app/damenotis550.php",
						nameValuePairs);
		DebugLog.debug("recibidoPush", respuestaCuerpo);
		// The no-connection marker skips parsing, but the handler is still sent 0 so the waiting
		// view can move on.
		if (!respuestaCuerpo.equals("-NOCONEXION-"))
		{
			try
			{
				registro = new JSONObject(respuestaCuerpo);
				if (registro.getString("respuesta").equals("OK"))
				{
					// This user's rows are deleted before the inserts so the table mirrors the
					// server list; a JSON error partway through leaves only the rows inserted so
					// far.
					Home.database
							.execSQL(
									"DELETE FROM notificacionespush WHERE usuario = ?",
									new String[] { Home.userLogin });

					arrayNoti = registro.getJSONArray("notificaciones");
					for (int index = 0; index < arrayNoti.length(); index++)
					{
						datosNoti = arrayNoti.getJSONObject(index);
						// Stored as 1 or 0, since SQLite has no boolean column type.
						haLeido = datosNoti.getBoolean("new_read") ? 1 : 0;
						porcionDatos = datosNoti.getJSONObject("new_data");
						valoresBD = new ContentValues();
						valoresBD.put("titulo",
								datosNoti.getString("new_title"));
						valoresBD.put("texto",
								datosNoti.getString("new_body"));
						valoresBD.put("usuario", Home.userLogin);
						valoresBD.put("leido", haLeido);
						valoresBD.put("timestamp",
								datosNoti.getLong("new_timestamp"));
						// Offer fields are copied only when new_data has product_id; start_date
						// and end_date must then be present, or getInt throws and ends the loop.
						if (porcionDatos.has("product_id"))
						{
							valoresBD
									.put("idproducto", porcionDatos.getInt("product_id"));
							valoresBD.put("finicio",
									porcionDatos.getInt("start_date"));
							valoresBD.put("ffin",
									porcionDatos.getInt("end_date"));
						}
						valoresBD.put("tipo", datosNoti.getString("new_type"));

						Home.database.insert("notificacionespush", null,
								valoresBD);
						valoresBD.clear();
					}
					if (handler != null)
					{
						handler.sendEmptyMessage(0);
					}
				}
				else
				{
					// A non-OK reply also sends 0 unless the whole response body equals
					// SINNOTIFICACIONES; the check uses the body, not the respuesta field.
					if (!respuestaCuerpo.equals("SINNOTIFICACIONES"))
					{
						if (handler != null)
						{
							handler.sendEmptyMessage(0);
						}
					}
				}
			}
			catch (JSONException e)
			{
				// After a JSON error no message is sent, so a waiting view is not told.
				e.printStackTrace();
			}
		}
		else
		{
			if (handler != null)
			{
				handler.sendEmptyMessage(0);
			}
		}
	}
}
