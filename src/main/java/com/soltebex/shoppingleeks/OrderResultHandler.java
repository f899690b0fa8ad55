package com.soltebex.shoppingleeks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderResultHandler extends Handler {
	final SendConfirmListener params;

	OrderResultHandler(SendConfirmListener listener) { params = listener; }

	@Override
	public final void handleMessage(Message inputMessage) {
		params.owner.comments = "0.0";
		try {
			params.owner.comments = SendOptionsDialog.restaurantsJson.getString("numpedido");
		} catch (Exception e) { }
		switch (inputMessage.what) {
			case 1:
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
				}
				try {
					SendOptionsDialog.restaurantsJson = new JSONObject(params.owner.pendingText);
					new AlertDialog.Builder(params.owner.context).setMessage(SendOptionsDialog.restaurantsJson.getString("respuesta2"))
					.setPositiveButton(params.owner.context.getString(R.string.OK), null).show();
				} catch (JSONException e) {
					// error inesperado
					Toast.makeText(params.owner.context, params.owner.context.getString(R.string.error), Toast.LENGTH_LONG).show();
				}
				break;
			case 6:
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				String proveedor = "";
				try {
					proveedor = SendOptionsDialog.restaurantsJson.getString("nombreres");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				String waText = params.owner.activity
						.getString(R.string.whatsapp_titulo)
						+ " "
						+ proveedor
						+ ":\n\n"
						+ SendOptionsDialog.pendingPayload
						+ "\n\n"
						+ params.owner.activity
								.getString(R.string.whatsapp_gracias);

				try {
					// send to whatsapp
					sendIntent.setPackage("com.whatsapp");
					sendIntent.putExtra(Intent.EXTRA_TEXT, waText);
					params.owner.context.startActivity(Intent.createChooser(sendIntent,
							"Share with"));
				} catch (Exception e1) {
					Toast.makeText(params.owner.context,
							params.owner.activity
									.getString(R.string.whatsapp_noinstalado),
							Toast.LENGTH_SHORT).show();
				}
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
					AlertDialog.Builder alerta = new AlertDialog.Builder(
							params.owner.context);
					alerta.setTitle(params.owner.context
							.getString(R.string.pedido_numero)
							+ " " + params.owner.comments);
					alerta.setMessage(params.owner.context
							.getString(R.string.pedido_almacenado));
					alerta.setPositiveButton(
							params.owner.context.getString(R.string.OK), null);
					alerta.show();
				} else {
					// no ofrecer el pedido
					Toast.makeText(
							params.owner.context,
							params.owner.context
									.getString(R.string.pedido_almacenado),
							Toast.LENGTH_LONG).show();
				}
				Home.listUpdater.markProviderOrdered(params.providerUuid,
						params.owner.comments, false);
				break;
			case 7:
				Intent sendIntent2 = new Intent(Intent.ACTION_SEND);
				sendIntent2.setType("text/plain");
				String proveedor2 = "";
				try {
					proveedor2 = SendOptionsDialog.restaurantsJson.getString("nombreres");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				String waText2 = params.owner.activity
						.getString(R.string.whatsapp_titulo)
						+ " "
						+ proveedor2
						+ ":\n\n"
						+ SendOptionsDialog.pendingPayload
						+ "\n\n"
						+ params.owner.activity
								.getString(R.string.whatsapp_gracias);

				try {
					// compartir con la aplicación que elija el usuario
					sendIntent2.putExtra(Intent.EXTRA_TEXT, waText2);
					params.owner.context.startActivity(Intent.createChooser(sendIntent2,
							params.owner.context.getString(R.string.compartir_pedido)));
				} catch (Exception e1) {
					Toast.makeText(params.owner.context,
							params.owner.activity
									.getString(R.string.whatsapp_noinstalado),
							Toast.LENGTH_SHORT).show();
				}
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
					AlertDialog.Builder alerta = new AlertDialog.Builder(
							params.owner.context);
					alerta.setTitle(params.owner.context
							.getString(R.string.pedido_numero)
							+ " " + params.owner.comments);
					alerta.setMessage(params.owner.context
							.getString(R.string.pedido_almacenado));
					alerta.setPositiveButton(
							params.owner.context.getString(R.string.OK), null);
					alerta.show();
				} else {
					// no ofrecer el pedido
					Toast.makeText(
							params.owner.context,
							params.owner.context
									.getString(R.string.pedido_almacenado),
							Toast.LENGTH_LONG).show();
				}
				Home.listUpdater.markProviderOrdered(params.providerUuid,
						params.owner.comments, false);
				break;
			case 2:
				String importeminimo = "0.0";
				try {
					importeminimo = SendOptionsDialog.restaurantsJson.getString("importeminimo");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
					DialogInterface.OnClickListener dialogClickListener = new ConfirmSendListener(this);
					AlertDialog.Builder alerta = new AlertDialog.Builder(params.owner.context);
					alerta.setTitle(params.owner.activity.getString(R.string.pedido_no_enviado));
					alerta.setMessage(params.owner.activity.getString(R.string.noimporteminimo1) + importeminimo + params.owner.activity.getString(R.string.noimporteminimo2));
					alerta.setNegativeButton(params.owner.context.getString(R.string.no), dialogClickListener);
					alerta.setPositiveButton(params.owner.context.getString(R.string.si), dialogClickListener);
					alerta.show();
				} else {
					Toast.makeText(params.owner.context, params.owner.activity.getString(R.string.error_no_enviado)
							+ importeminimo + " " + Home.currencySymbol, Toast.LENGTH_LONG).show();
				}
				break;
			case 0:
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
					// ofrecer ir al pedido
					AlertDialog.Builder alerta = new AlertDialog.Builder(params.owner.context);
					alerta.setTitle(params.owner.context.getString(R.string.pedido_numero) + " " + params.owner.comments);
					if (params.mode == 1 || params.mode == 6) {
						if (!Home.isCommercial) {
							alerta.setMessage(params.owner.context.getString(R.string.pedido_enviado_al_proveedor));
						} else {
							alerta.setMessage("Enviado correctamente a la central.");
						}
					} else if (params.mode == 2) {
						alerta.setMessage(params.owner.context.getString(R.string.pedido_enviado_al_proveedor));
					}
					alerta.setNeutralButton(params.owner.context.getResources().getString(R.string.verelpedido), new OpenOrderHistoryListener(this));
					alerta.setPositiveButton(params.owner.context.getString(R.string.OK), null);
					alerta.show();
				} else {
					// no ofrecer el pedido
					Toast.makeText(params.owner.context, params.owner.context.getString(R.string.lista_enviada_con_xito_), Toast.LENGTH_LONG).show();
				}
				Home.listUpdater.markProviderOrdered(params.providerUuid, params.owner.comments, false);
				break;
			case 3:
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
					AlertDialog.Builder alerta = new AlertDialog.Builder(params.owner.context);
					alerta.setMessage(params.owner.context.getString(R.string.precios_pedidos_al_proveedor));
					alerta.setPositiveButton(params.owner.context.getString(R.string.OK), null);
					alerta.show();
				} else {
					// no ofrecer el pedido
					Toast.makeText(params.owner.context, params.owner.context.getString(R.string.precios_pedidos_al_proveedor), Toast.LENGTH_LONG).show();
				}
				Home.listUpdater.markProviderOrdered(params.providerUuid, params.owner.comments, false);
				break;
			case 4:
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
				}
				Toast.makeText(params.owner.context, "ERROR: NO HAY PRODUCTOS", Toast.LENGTH_LONG).show();
				break;
			case 5:
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
					AlertDialog.Builder alerta = new AlertDialog.Builder(params.owner.context);
					alerta.setTitle(params.owner.context.getString(R.string.pedido_numero) + " " + params.owner.comments);
					alerta.setMessage(params.owner.context.getString(R.string.pedido_almacenado));
					alerta.setPositiveButton(params.owner.context.getString(R.string.OK), null);
					alerta.show();
				} else {
					// no ofrecer el pedido
					Toast.makeText(params.owner.context, params.owner.context.getString(R.string.pedido_almacenado), Toast.LENGTH_LONG).show();
				}
				Home.listUpdater.markProviderOrdered(params.providerUuid, params.owner.comments, false);
				break;
		}
		if (SendOptionsDialog.sendHandler != null) {
			SendOptionsDialog.sendHandler.sendEmptyMessage(0);
		}
	}
}
