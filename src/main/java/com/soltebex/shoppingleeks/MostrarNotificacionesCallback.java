/*
 * Renders the notification list once a download signals completion, turning up to 30 of the user's
 * newest rows from notificacionespush into include_notificacion items. Offer rows also get a
 * product photo, and while their date range holds they get a click handler that opens the offer.
 * After rendering, it marks rows as read and hides the home screen's notification badges.
 */
package com.soltebex.shoppingleeks;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

final class MostrarNotificacionesCallback implements Handler.Callback
{
	final MenuPopup lista;
	
	MostrarNotificacionesCallback(MenuPopup lista) {
		this.lista = lista;
	}
	
	@Override
	public final boolean handleMessage(Message msg)
	{
		String idusuario;
		Cursor cursor;
		RelativeLayout datosItem;
		Long fsegdia;
		LinearLayout listaItems;
		Long finicio;
		Long ffin;
		long ahora;
		ContentValues datos;
		String texto;
		String fecha;
		
		// The loading view is hidden whatever the result, including when there are no rows.
		lista.notificationsView.findViewById(R.id.cargando)
		.setVisibility(View.GONE);
		
		idusuario = Home.userLogin;
		// LIMIT 0,30 keeps the first 30 rows after ordering by timestamp, newest first.
		cursor = Home.database
				.rawQuery(
						"SELECT * FROM notificacionespush WHERE usuario = ? ORDER BY timestamp DESC LIMIT 0,30",
						new String[] { idusuario });
		cursor.moveToFirst();
		if (cursor.getCount() == 0)
		{
			lista.notificationsView.findViewById(R.id.nonotificaciones)
					.setVisibility(View.VISIBLE);
		}
		else
		{
			listaItems = (LinearLayout) lista.notificationsView
					.findViewById(R.id.lalista);
			// Seconds in a day, added to ffin so an offer stays valid through its whole end day;
			// for example, an ffin of 1000 gives a cut-off of 87400.
			fsegdia = 86400L;
			while (cursor.isAfterLast() == false)
			{
				datosItem = (RelativeLayout) lista.inflater.inflate(
						R.layout.include_notificacion, null);
				if (cursor.getString(cursor.getColumnIndex("tipo")).equals(
						"OFERTA"))
				{
					// Current time in seconds, the same unit as finicio, ffin and the stored
					// timestamp.
					ahora = Calendar.getInstance().getTimeInMillis() / 1000;
					datosItem.findViewById(R.id.fotoprod).setVisibility(
							View.VISIBLE);
					int idp = cursor.getInt(cursor.getColumnIndex("idproducto"));
					
					DebugLog.debug("idprod", String.valueOf(idp));
	                
					ImageLoader imageRetrieve = new ImageLoader();
	 
	                imageRetrieve.setCacheFolder(Home.productPhotosDir);
	                // The view's tag is set to the same 1 that is passed as the first argument to
	                // load.
	                datosItem.findViewById(R.id.fotoprod).setTag(1);
	                imageRetrieve.load(1, (ImageView) datosItem.findViewById(R.id.fotoprod), null, String.valueOf(idp) + ".jpg", "https://img.shoplist.example/"+String.valueOf(idp)+".jpg?size=100f&bg=ffffffff");
					
					finicio = cursor.getLong(cursor.getColumnIndex("finicio"));
					ffin = cursor.getLong(cursor.getColumnIndex("ffin"))
							+ fsegdia;
					// Both bounds are strict: with finicio 100 and ffin 200, now equal to 100
					// counts as expired, while now equal to 86500 is still valid because the
					// cut-off is 86600.
					if (finicio < ahora && ahora < ffin)
					{
						datosItem.setOnClickListener(new AbrirOfertaClickListener(this, idp));
						datosItem.findViewById(R.id.botonver)
								.setVisibility(View.VISIBLE);
					}
					else
					{
						// Expired offers get the caducado label and a grey background and no click
						// handler.
						datosItem.findViewById(R.id.caducado)
								.setVisibility(View.VISIBLE);
						datosItem
								.findViewById(R.id.fondonoti)
								.setBackgroundColor(
										lista.context
												.getResources()
												.getColor(
														R.color.grismenuprin));
					}
				}
				texto = cursor.getString(cursor
						.getColumnIndex("titulo"));
				// A null title or text hides that field rather than showing it empty.
				if (texto != null)
				{
					((TextView) datosItem.findViewById(R.id.titulo))
							.setText(texto);
				}
				else
				{
					((TextView) datosItem.findViewById(R.id.titulo))
							.setVisibility(View.GONE);
				}
				texto = cursor.getString(cursor
						.getColumnIndex("texto"));
				if (texto != null)
				{
					((TextView) datosItem.findViewById(R.id.textocompleto))
							.setText(texto);
				}
				else
				{
					((TextView) datosItem.findViewById(R.id.textocompleto))
							.setVisibility(View.GONE);
				}
				// timestamp is stored in seconds and multiplied by 1000 for the formatter; a null
				// result hides the date field.
				fecha = MenuPopup.formatDateTime(
						cursor.getLong(cursor.getColumnIndex("timestamp")) * 1000);
				if (fecha != null)
				{
					((TextView) datosItem.findViewById(R.id.fecha))
							.setText(fecha);
				}
				else
				{
					((TextView) datosItem.findViewById(R.id.fecha))
							.setVisibility(View.GONE);
				}
				// Items are appended to lalista, which this method does not clear first.
				listaItems.addView(datosItem);
				cursor.moveToNext();
			}
		}
		cursor.close();
		datos = new ContentValues();
		datos.put("leido", 1);
		// With no WHERE clause, this sets leido to 1 on every row of the table, for every user.
		Home.database.update("notificacionespush", datos, null, null);
		datos.clear();

		Home.notificationAlert.setVisibility(View.GONE);
		Home.notificationAlertMessage.setVisibility(View.GONE);
		
		return false;
	}
}
