/*
 * Sends orders from the shopping list through the app's send dialogs and checks the stub backend's
 * outbox and the listacompra table. Each test logs in with sounds loaded, adds suppliers and items
 * with ShoppingListTest's helpers, shows the list and opens the first row's order menu. send,
 * reply and press fill in the comment, press a button and wait for the next dialog that is not a
 * progress dialog. The Before method resets the static send state so that one test's send cannot
 * leak into the next.
 */
package com.soltebex.shoppingleeks;

import static com.soltebex.shoppingleeks.AppTestSupport.count;
import static com.soltebex.shoppingleeks.AppTestSupport.one;
import static com.soltebex.shoppingleeks.AppTestSupport.text;
import static com.soltebex.shoppingleeks.ShoppingListTest.item;
import static com.soltebex.shoppingleeks.ShoppingListTest.row;
import static com.soltebex.shoppingleeks.ShoppingListTest.showList;
import static com.soltebex.shoppingleeks.ShoppingListTest.supplier;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J21-J24: sending an order, the local-supplier popup, the sales rep, the quick registration. */
public class OrdersTest extends FreshStubServerTest {

	@Before
	public void resetTheSendState() {
		AccountManager.smoothRegistration = false;
		Home.pendingUser = "";
		SendOptionsDialog.sendHandler = null;
		SendOptionsDialog.replyJson = null;
	}

	@Test
	public void j21_sendOrderToOnlineSupplier() throws Exception {
		Home home = AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		// supplier's result is later matched against proveedoruuid, so it is the new supplier's
		// uuid, and item files the item under it.
		String sol = supplier("Bebidas Sol", "pedidos@bebidas-sol.example", 2);
		item(sol, "Bebidas Sol", "Agua", 10, 0.45f, 0);
		showList();

		row(0).findViewById(R.id.menuPedir).performClick();
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Envío del pedido", shadowOf(options).getTitle());
		AlertDialog sent = send(options, "Antes de las 9");

		// Only one list row exists, so no WHERE is needed to read back the order number the send
		// stored.
		String numero = one("SELECT numpedido FROM listacompra");
		assertEquals("Pedido número " + numero, shadowOf(sent).getTitle());
		assertEquals("Pedido enviado al proveedor.", shadowOf(sent).getMessage());
		// estado 1 marks the row as sent; a refused send leaves it at 0, as the minimum-order test
		// shows.
		assertEquals("1", one("SELECT estado FROM listacompra"));
		// server.outbox() is a file the test reads as text; the comment typed into the dialog has
		// to appear in it.
		assertTrue(Files.readString(server.outbox()).contains("Comentarios: Antes de las 9"));
		// The neutral button opens the order history for this order number.
		press(sent, DialogInterface.BUTTON_NEUTRAL);
		Intent history = AppTestSupport.started(home);
		assertEquals(historicoPedidos.class.getName(), history.getComponent().getClassName());
		assertEquals(numero, history.getStringExtra("numpedido"));
	}

	@Test
	public void belowTheMinimumOrderAsksThenResends() throws Exception {
		AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		String huerta = supplier("Huerta Leeks", "pedidos@huerta-leeks.example", 1);
		// Four items at 2.5 make 10, below the 50.00 minimum the message names, so the first send
		// is refused.
		item(huerta, "Huerta Leeks", "Puerro", 4, 2.5f, 0);
		showList();

		row(0).findViewById(R.id.menuPedir).performClick();
		AlertDialog ask = send(ShadowAlertDialog.getLatestAlertDialog(), "");
		assertEquals("Pedido no enviado", shadowOf(ask).getTitle());
		assertEquals("No se alcanza el pedido mínimo de 50.00 ¿Desea enviarlo igualmente?", shadowOf(ask).getMessage());
		assertEquals("0", one("SELECT estado FROM listacompra"));

		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// reply waits for any dialog other than the question, which is the sent confirmation.
		AlertDialog sent = reply(ask);
		String numero = one("SELECT numpedido FROM listacompra WHERE estado=1");
		// An order sent below the minimum gets a number ending in P.
		assertTrue(numero.endsWith("P"));
		assertEquals("Pedido número " + numero, shadowOf(sent).getTitle());
		assertTrue(Files.readString(server.outbox()).contains("Pedido " + numero));
	}

	@Test
	public void j22_localSupplierPopupDeletesTheListOrMailsIt() throws Exception {
		AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		String pepe = supplier("Casa Pepe", "pepe@casa.example", 0);
		String ana = supplier("Casa Ana", "", 0);
		item(pepe, "Casa Pepe", "Pan", 3, 1.5f, 0);
		item(ana, "Casa Ana", "Queso", 1, 9f, 0);
		showList();

		row(0).findViewById(R.id.menuPedir).performClick();
		View popup = Home.popupWindow.getContentView();
		// The supplier without an email comes first, and its popup hides the mail option.
		assertEquals("Casa Ana", text(popup, R.id.nombredelProv));
		assertEquals(View.GONE, popup.findViewById(R.id.pmp_mail).getVisibility());
		popup.findViewById(R.id.pmp_borrarlista).performClick();
		// Confirming removes only that supplier's list rows; the other supplier's row stays for
		// the mail send below.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, count("SELECT * FROM listacompra WHERE proveedoruuid='" + ana + "'"));

		// With the list shown again, the first row belongs to the supplier with an email.
		showList();
		row(0).findViewById(R.id.menuPedir).performClick();
		Home.popupWindow.getContentView().findViewById(R.id.pmp_mail).performClick();
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enviar email al proveedor", shadowOf(options).getTitle());
		send(options, "");
		assertEquals("1", one("SELECT estado FROM listacompra WHERE proveedoruuid='" + pepe + "'"));
		assertTrue(Files.readString(server.outbox()).contains("Pan"));
	}

	@Test
	public void markAsOrderedStoresTheOrderWithoutMail() throws Exception {
		AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		String pepe = supplier("Casa Pepe", "pepe@casa.example", 0);
		item(pepe, "Casa Pepe", "Pan", 3, 1.5f, 0);
		showList();

		row(0).findViewById(R.id.menuPedir).performClick();
		// Marking as ordered goes through the same options dialog but sends no mail.
		Home.popupWindow.getContentView().findViewById(R.id.pmp_marcarpedido).performClick();
		AlertDialog stored = send(ShadowAlertDialog.getLatestAlertDialog(), "");

		assertEquals("El pedido se ha guardado en el histórico.", shadowOf(stored).getMessage());
		assertEquals("Pedido número " + one("SELECT numpedido FROM listacompra WHERE estado=1"), shadowOf(stored).getTitle());
		assertFalse(Files.readString(server.outbox()).contains("Pan"));
	}

	@Test
	public void whatsAppAndShareHandTheListToAnotherApp() {
		Home home = AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		String pepe = supplier("Casa Pepe", "pepe@casa.example", 0);
		item(pepe, "Casa Pepe", "Pan", 3, 1.5f, 0);
		showList();

		row(0).findViewById(R.id.menuPedir).performClick();
		Home.popupWindow.getContentView().findViewById(R.id.pmp_whatsapp).performClick();
		send(ShadowAlertDialog.getLatestAlertDialog(), "");
		// The started intent carries the real one in EXTRA_INTENT; that inner intent names the
		// messaging app's package and holds the order text, one line per item as ref, name and
		// quantity.
		Intent whatsapp = AppTestSupport.started(home).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", whatsapp.getPackage());
		assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).contains("ref:R-Pan - Pan - 3"));
		// Handing the list to another app counts as sent.
		assertEquals("1", one("SELECT estado FROM listacompra"));

		// A new item makes a pending list again for the share path.
		item(pepe, "Casa Pepe", "Leche", 2, 1f, 0);
		showList();
		row(0).findViewById(R.id.menuPedir).performClick();
		Home.popupWindow.getContentView().findViewById(R.id.pmp_compartir).performClick();
		// Clears the intents started so far, so started returns the share intent and not an
		// earlier one.
		shadowOf(home).clearNextStartedActivities();
		send(ShadowAlertDialog.getLatestAlertDialog(), "");
		Intent share = AppTestSupport.started(home);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The shared intent names no package, so the user chooses the app.
		assertEquals(null, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
	}

	@Test
	public void j23_salesRepOrdersForAClientRestaurant() throws Exception {
		AppTestSupport.logInWithSoundsLoaded("600000009", "comercial");
		// This account's clients reach the listaclientes preference after login; the client picker
		// is built from them.
		AppTestSupport.waitUntil("the clients", () -> !AppTestSupport.prefs().getString("listaclientes", "").isEmpty());
		String sol = supplier("Bebidas Sol", "pedidos@bebidas-sol.example", 2);
		item(sol, "Bebidas Sol", "Agua", 10, 0.45f, 0);
		showList();

		row(0).findViewById(R.id.menuPedir).performClick();
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Only item 1 of the picker is checked, and picking it sends on behalf of that client.
		assertEquals("Bar Sol", picker.getItems()[1].toString());
		picker.clickOnItem(1);
		AlertDialog sent = send(ShadowAlertDialog.getLatestAlertDialog(), "");

		assertEquals("Enviado correctamente a la central.", shadowOf(sent).getMessage());
		// The mail names the client together with the client's full phone number.
		assertTrue(Files.readString(server.outbox()).contains("de Bar Sol (34600000003)"));
	}

	@Test
	public void j24_quickRegistrationSavesTheDataThenSends() {
		AppTestSupport.logInWithSoundsLoaded("600000003", "limon");
		String pepe = supplier("Casa Pepe", "pepe@casa.example", 0);
		item(pepe, "Casa Pepe", "Pan", 3, 1.5f, 0);
		showList();
		// This account is in soft registration, so its first send asks for the user's details.
		assertTrue(Home.softRegistration);

		row(0).findViewById(R.id.menuPedir).performClick();
		Home.popupWindow.getContentView().findViewById(R.id.pmp_mail).performClick();
		View popup = Home.popupWindow.getContentView();
		assertEquals("Envío de prueba número 1", text(popup, R.id.numerodenvio));
		AppTestSupport.type(popup, R.id.cp, "41001");
		AppTestSupport.type(popup, R.id.nombre, "Eva Sol");
		AppTestSupport.type(popup, R.id.direccion, "Plaza Nueva 1");
		AppTestSupport.type(popup, R.id.cargo, "Gerente");
		// Filling every field and continuing saves the details, ends soft registration and goes on
		// to the mail options.
		popup.findViewById(R.id.continuar).performClick();

		// reply(null) takes the first dialog that is not a progress dialog, since no dialog came
		// before.
		assertEquals("Enviar email al proveedor", shadowOf(reply(null)).getTitle());
		assertFalse(Home.softRegistration);
		assertFalse(AppTestSupport.prefs().getBoolean("registroSuave", true));
	}

	@Test
	public void trialSendsStopAfterTheFifth() {
		AppTestSupport.logInWithSoundsLoaded("600000003", "limon");
		String pepe = supplier("Casa Pepe", "pepe@casa.example", 0);
		item(pepe, "Casa Pepe", "Pan", 3, 1.5f, 0);
		showList();
		// Four trial sends are already used, so the next one is the fifth.
		AppTestSupport.prefs().edit().putInt("numenvios", 4).apply();

		row(0).findViewById(R.id.menuPedir).performClick();
		Home.popupWindow.getContentView().findViewById(R.id.pmp_compartir).performClick();
		View popup = Home.popupWindow.getContentView();
		assertEquals("Envío de prueba número 5", text(popup, R.id.numerodenvio));
		// Sending without saving the details still counts the send: numenvios goes from 4 to 5.
		popup.findViewById(R.id.singuardar).performClick();
		assertEquals(5, AppTestSupport.prefs().getInt("numenvios", 0));
		assertEquals("Compartir pedido", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// With 5 used, the popup shows the exhausted message and hides the send-without-saving
		// button.
		row(0).findViewById(R.id.menuPedir).performClick();
		Home.popupWindow.getContentView().findViewById(R.id.pmp_compartir).performClick();
		popup = Home.popupWindow.getContentView();
		assertEquals("Ya ha agotado los envíos de prueba. Regístrese para seguir enviando.",
				text(popup, R.id.numerodenvio));
		assertEquals(View.GONE, popup.findViewById(R.id.singuardar).getVisibility());
	}

	@Test
	public void harmlessMistakesShowTheirMessages() {
		AppTestSupport.logInWithSoundsLoaded("600000003", "limon");
		String pepe = supplier("Casa Pepe", "pepe@casa.example", 0);
		item(pepe, "Casa Pepe", "Pan", 3, 1.5f, 0);
		showList();

		row(0).findViewById(R.id.menuPedir).performClick();
		Home.popupWindow.getContentView().findViewById(R.id.pmp_mail).performClick();
		// Continuing with empty fields is refused with a toast; singuardar then goes on to the
		// options dialog.
		Home.popupWindow.getContentView().findViewById(R.id.continuar).performClick();
		assertEquals("Debes rellenar todos los campos.", ShadowToast.getTextOfLatestToast());
		Home.popupWindow.getContentView().findViewById(R.id.singuardar).performClick();
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();

		// Emptying the list after the dialog opened makes the reply report that there are no
		// products.
		Home.database.delete("listacompra", null, null);
		options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitUntil("the reply", () -> "ERROR: NO HAY PRODUCTOS".equals(ShadowToast.getTextOfLatestToast()));

		item(pepe, "Casa Pepe", "Pan", 3, 1.5f, 0);
		showList();
		ConnectivityManager cm = (ConnectivityManager) Home.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a network the order menu only shows a toast and opens nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		row(0).findViewById(R.id.menuPedir).performClick();
		assertEquals("Debes tener conexión a internet para enviar la lista", ShadowToast.getTextOfLatestToast());
	}

	/** Presses Send in the send-options dialog with a comment and returns the dialog that answers. */
	private static AlertDialog send(AlertDialog options, String comment) {
		((EditText) shadowOf(options).getView()).setText(comment);
		options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return reply(options);
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// idle runs what the press posts to the main looper; press does not wait for worker
		// threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the dialog that follows the given one (progress dialogs aside). */
	private static AlertDialog reply(AlertDialog before) {
		// ProgressDialog extends AlertDialog, so without this check the spinner shown during a
		// send would count as the reply.
		AppTestSupport.waitUntil("the reply", () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
