/*
 * Turns the result code posted by SendOrderTask or ResendOrderTask into feedback for the user, on
 * the thread whose Looper the handler was created on. Before it switches on the code, it copies
 * the order number from the shared SendOptionsDialog.replyJson into the owner's comments field.
 * Each case dismisses the shared progress dialog if it is still showing. A showing dialog means
 * the user is still waiting, so a full AlertDialog appears; otherwise only a toast. Successful
 * cases record the order number against the provider's items through Home.listUpdater, and every
 * message ends by pinging SendOptionsDialog.sendHandler when it exists.
 */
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
	/**
	 * Gives access to the sending screen (owner), the provider uuid and the send mode; every case
	 * reads its state through this field.
	 */
	final SendConfirmListener sendListener;

	OrderResultHandler(SendConfirmListener listener) { sendListener = listener; }

	@Override
	public final void handleMessage(Message inputMessage) {
		// The default comes first so that a null replyJson or a missing numpedido leaves "0.0" as
		// the order number that titles show and markProviderOrdered stores.
		sendListener.owner.comments = "0.0";
		try {
			sendListener.owner.comments = SendOptionsDialog.replyJson.getString("numpedido");
		} catch (Exception e) { }
		// Codes from the send tasks: 0 sent, 1 failure, 2 below minimum, 3 prices requested, 4
		// empty order, 5 for mode 5, 6 for mode 2, and 7 for mode 3.
		switch (inputMessage.what) {
			case 1:
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
				}
				try {
					// pendingText holds the raw server reply and is parsed again here to show
					// respuesta2. A reply that is not JSON, such as -NOCONEXION-, or one without
					// respuesta2, falls to the generic error toast.
					SendOptionsDialog.replyJson = new JSONObject(sendListener.owner.pendingText);
					new AlertDialog.Builder(sendListener.owner.context).setMessage(SendOptionsDialog.replyJson.getString("respuesta2"))
					.setPositiveButton(sendListener.owner.context.getString(R.string.OK), null).show();
				} catch (JSONException e) {
					// error inesperado
					Toast.makeText(sendListener.owner.context, sendListener.owner.context.getString(R.string.error), Toast.LENGTH_LONG).show();
				}
				break;
			case 6:
				// Builds the message from the title string, the provider name, the item summary in
				// pendingPayload and a closing string, then targets only the WhatsApp package.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// The provider name stays empty if nombreres is missing, so the message is still
				// built.
				String proveedor = "";
				try {
					proveedor = SendOptionsDialog.replyJson.getString("nombreres");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				String waText = sendListener.owner.activity
						.getString(R.string.whatsapp_titulo)
						+ " "
						+ proveedor
						+ ":\n\n"
						+ SendOptionsDialog.pendingPayload
						+ "\n\n"
						+ sendListener.owner.activity
								.getString(R.string.whatsapp_gracias);

				try {
					// send to whatsapp
					sendIntent.setPackage("com.whatsapp");
					sendIntent.putExtra(Intent.EXTRA_TEXT, waText);
					sendListener.owner.context.startActivity(Intent.createChooser(sendIntent,
							"Share with"));
				} catch (Exception e1) {
					Toast.makeText(sendListener.owner.context,
							sendListener.owner.activity
									.getString(R.string.whatsapp_noinstalado),
							Toast.LENGTH_SHORT).show();
				}
				// The confirmation puts the order number in the title; with no progress dialog
				// showing, it falls back to a toast with the same text.
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
					AlertDialog.Builder alerta = new AlertDialog.Builder(
							sendListener.owner.context);
					alerta.setTitle(sendListener.owner.context
							.getString(R.string.pedido_numero)
							+ " " + sendListener.owner.comments);
					alerta.setMessage(sendListener.owner.context
							.getString(R.string.pedido_almacenado));
					alerta.setPositiveButton(
							sendListener.owner.context.getString(R.string.OK), null);
					alerta.show();
				} else {
					// no ofrecer el pedido
					Toast.makeText(
							sendListener.owner.context,
							sendListener.owner.context
									.getString(R.string.pedido_almacenado),
							Toast.LENGTH_LONG).show();
				}
				// Runs after the share attempt whether or not the chooser opened, so the items are
				// marked as ordered in either case.
				Home.listUpdater.markProviderOrdered(sendListener.providerUuid,
						sendListener.owner.comments, false);
				break;
			case 7:
				// Same flow as case 6, but with no target package: the user picks any app that
				// accepts text/plain, from a chooser titled compartir_pedido.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				String proveedorCompartido = "";
				try {
					proveedorCompartido = SendOptionsDialog.replyJson.getString("nombreres");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				String shareText = sendListener.owner.activity
						.getString(R.string.whatsapp_titulo)
						+ " "
						+ proveedorCompartido
						+ ":\n\n"
						+ SendOptionsDialog.pendingPayload
						+ "\n\n"
						+ sendListener.owner.activity
								.getString(R.string.whatsapp_gracias);

				try {
					// compartir con la aplicación que elija el usuario
					shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
					sendListener.owner.context.startActivity(Intent.createChooser(shareIntent,
							sendListener.owner.context.getString(R.string.compartir_pedido)));
				} catch (Exception e1) {
					Toast.makeText(sendListener.owner.context,
							sendListener.owner.activity
									.getString(R.string.whatsapp_noinstalado),
							Toast.LENGTH_SHORT).show();
				}
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
					AlertDialog.Builder alerta = new AlertDialog.Builder(
							sendListener.owner.context);
					alerta.setTitle(sendListener.owner.context
							.getString(R.string.pedido_numero)
							+ " " + sendListener.owner.comments);
					alerta.setMessage(sendListener.owner.context
							.getString(R.string.pedido_almacenado));
					alerta.setPositiveButton(
							sendListener.owner.context.getString(R.string.OK), null);
					alerta.show();
				} else {
					// no ofrecer el pedido
					Toast.makeText(
							sendListener.owner.context,
							sendListener.owner.context
									.getString(R.string.pedido_almacenado),
							Toast.LENGTH_LONG).show();
				}
				Home.listUpdater.markProviderOrdered(sendListener.providerUuid,
						sendListener.owner.comments, false);
				break;
			case 2:
				// Defaults to "0.0" when the reply has no importeminimo, so the message can still
				// be formed.
				String importeminimo = "0.0";
				try {
					importeminimo = SendOptionsDialog.replyJson.getString("importeminimo");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
					// One ConfirmSendListener serves both buttons and decides by which button was
					// pressed; only the positive one resends the order.
					DialogInterface.OnClickListener dialogClickListener = new ConfirmSendListener(this);
					AlertDialog.Builder alerta = new AlertDialog.Builder(sendListener.owner.context);
					alerta.setTitle(sendListener.owner.activity.getString(R.string.pedido_no_enviado));
					alerta.setMessage(sendListener.owner.activity.getString(R.string.noimporteminimo1) + importeminimo + sendListener.owner.activity.getString(R.string.noimporteminimo2));
					alerta.setNegativeButton(sendListener.owner.context.getString(R.string.no), dialogClickListener);
					alerta.setPositiveButton(sendListener.owner.context.getString(R.string.si), dialogClickListener);
					alerta.show();
				} else {
					// With no dialog showing, the user cannot confirm, so the order is only
					// reported as not sent, together with the minimum amount and the currency
					// symbol.
					Toast.makeText(sendListener.owner.context, sendListener.owner.activity.getString(R.string.error_no_enviado)
							+ importeminimo + " " + Home.currencySymbol, Toast.LENGTH_LONG).show();
				}
				// No markProviderOrdered here: the items stay pending until a resend posts code 0.
				break;
			case 0:
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
					// ofrecer ir al pedido
					AlertDialog.Builder alerta = new AlertDialog.Builder(sendListener.owner.context);
					alerta.setTitle(sendListener.owner.context.getString(R.string.pedido_numero) + " " + sendListener.owner.comments);
					// Modes 1 and 6 use the provider text for ordinary users and a fixed Spanish
					// text for commercial users. Mode 2 always uses the provider text, and any
					// other mode leaves the message empty.
					if (sendListener.mode == 1 || sendListener.mode == 6) {
						if (!Home.isCommercial) {
							alerta.setMessage(sendListener.owner.context.getString(R.string.pedido_enviado_al_proveedor));
						} else {
							alerta.setMessage("Enviado correctamente a la central.");
						}
					} else if (sendListener.mode == 2) {
						alerta.setMessage(sendListener.owner.context.getString(R.string.pedido_enviado_al_proveedor));
					}
					// The neutral button opens the order history for this order number through
					// OpenOrderHistoryListener.
					alerta.setNeutralButton(sendListener.owner.context.getResources().getString(R.string.verelpedido), new OpenOrderHistoryListener(this));
					alerta.setPositiveButton(sendListener.owner.context.getString(R.string.OK), null);
					alerta.show();
				} else {
					// no ofrecer el pedido
					Toast.makeText(sendListener.owner.context, sendListener.owner.context.getString(R.string.lista_enviada_con_xito_), Toast.LENGTH_LONG).show();
				}
				Home.listUpdater.markProviderOrdered(sendListener.providerUuid, sendListener.owner.comments, false);
				break;
			case 3:
				// Price request succeeded: the same text goes into a dialog or a toast, and the
				// items are still marked.
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
					AlertDialog.Builder alerta = new AlertDialog.Builder(sendListener.owner.context);
					alerta.setMessage(sendListener.owner.context.getString(R.string.precios_pedidos_al_proveedor));
					alerta.setPositiveButton(sendListener.owner.context.getString(R.string.OK), null);
					alerta.show();
				} else {
					// no ofrecer el pedido
					Toast.makeText(sendListener.owner.context, sendListener.owner.context.getString(R.string.precios_pedidos_al_proveedor), Toast.LENGTH_LONG).show();
				}
				Home.listUpdater.markProviderOrdered(sendListener.providerUuid, sendListener.owner.comments, false);
				break;
			case 4:
				// Empty order: nothing was sent, so the items are not marked.
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
				}
				Toast.makeText(sendListener.owner.context, "ERROR: NO HAY PRODUCTOS", Toast.LENGTH_LONG).show();
				break;
			case 5:
				// Mode 5 result: a dialog titled with the order number, or a toast, and then the
				// items are marked.
				if (SendOptionsDialog.progressDialog.isShowing()) {
					SendOptionsDialog.progressDialog.dismiss();
					AlertDialog.Builder alerta = new AlertDialog.Builder(sendListener.owner.context);
					alerta.setTitle(sendListener.owner.context.getString(R.string.pedido_numero) + " " + sendListener.owner.comments);
					alerta.setMessage(sendListener.owner.context.getString(R.string.pedido_almacenado));
					alerta.setPositiveButton(sendListener.owner.context.getString(R.string.OK), null);
					alerta.show();
				} else {
					// no ofrecer el pedido
					Toast.makeText(sendListener.owner.context, sendListener.owner.context.getString(R.string.pedido_almacenado), Toast.LENGTH_LONG).show();
				}
				Home.listUpdater.markProviderOrdered(sendListener.providerUuid, sendListener.owner.comments, false);
				break;
		}
		// Reached after every case, failures included, so sendHandler hears about each finished
		// send.
		if (SendOptionsDialog.sendHandler != null) {
			SendOptionsDialog.sendHandler.sendEmptyMessage(0);
		}
	}
}
