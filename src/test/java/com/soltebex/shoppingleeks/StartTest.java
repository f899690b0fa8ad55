/*
 * Covers the first-run flows against the stub server: which screen the launcher picks,
 * registration with its PIN dialog, login and the data it imports, the password resend, and each
 * validation or network failure message. The private helpers open the login or registration panel,
 * wait for its country field, type into the fields and press the panel's button. Network steps
 * finish asynchronously, so tests wait on started intents, toasts or dialogs instead of checking
 * at once. server.pin gives the right PIN for a number. The servidor property is pointed at
 * failing addresses to reach the no-internet paths, and is always restored in a finally.
 */
package com.soltebex.shoppingleeks;

import static com.soltebex.shoppingleeks.AppTestSupport.alertMessage;
import static com.soltebex.shoppingleeks.AppTestSupport.enterPin;
import static com.soltebex.shoppingleeks.AppTestSupport.text;
import static com.soltebex.shoppingleeks.AppTestSupport.waitForPinDialog;
import static com.soltebex.shoppingleeks.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends StubServerTest {

	@Test
	public void launchOpensLoginWithoutAccountAndHomeWithOne() {
		assertTrue(AppTestSupport.launch() instanceof Splash_Registro);
		// A stored usuario alone is enough for the launcher to pick Home over the login screen.
		AppTestSupport.prefs().edit().putString("usuario", "34600000001").commit();
		assertTrue(AppTestSupport.launch() instanceof Home);
	}

	@Test
	public void registrationAndTheRightPinOpenHomeAsJustRegistered() {
		AlertDialog pinDialog = register("611000002");
		enterPin(pinDialog, server.pin("34611000002"));
		// Registration completes off the main thread, so the test waits until the login activity
		// has started something before reading that intent.
		AppTestSupport.waitUntil("Home", () -> AppTestSupport.started(Splash_Registro.activity) != null);
		Intent home = AppTestSupport.started(Splash_Registro.activity);
		assertEquals(Home.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("recienregistrado", false));
		// The typed 611000002 is stored as 34611000002, the same form server.pin was asked for.
		assertEquals("34611000002", AppTestSupport.prefs().getString("usuario", ""));
	}

	@Test
	public void logInImportsTheRestaurantsData() {
		Home home = AppTestSupport.logIn("600000003", "limon");
		assertEquals("34600000003", AppTestSupport.prefs().getString("usuario", ""));
		// Joining products to suppliers on uuid proves both tables were imported and linked. The
		// first joined row must match the stub's product and supplier names.
		Cursor c = Home.database.rawQuery("SELECT p.nombre2, v.nombre FROM productos p JOIN proveedores v ON v.uuid = p.proveedoruuid", null);
		assertTrue(c.moveToFirst());
		assertEquals("Agua mineral / Bebidas Sol", c.getString(0) + " / " + c.getString(1));
		c.close();
	}

	@Test
	public void logInsAfterARegistrationUseTheirOwnAccount() {
		AlertDialog pinDialog = register("611000004");
		// The neutral button closes the PIN dialog without a PIN, so this number is left
		// unconfirmed while another account logs in.
		pinDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Splash_Registro first = openLogin();
		logIn(first, "600000003", "limon");
		// The first login must reach Home and store its own number, not the one registered just
		// before.
		AppTestSupport.waitUntil("Home", () -> shadowOf(first).getNextStartedActivity() != null);
		assertEquals("34600000003", AppTestSupport.prefs().getString("usuario", ""));
		Splash_Registro registro = openLogin();
		logIn(registro, "611000004", "abc");
		// Logging in to the unconfirmed number shows pinerror and reopens the PIN dialog. Only
		// after the right PIN is that number stored.
		waitForToast(text(R.string.pinerror));
		enterPin(waitForPinDialog(), server.pin("34611000004"));
		AppTestSupport.waitUntil("Home", () -> AppTestSupport.started(registro) != null);
		assertEquals("34611000004", AppTestSupport.prefs().getString("usuario", ""));
	}

	@Test
	public void forgottenPasswordIsSentAgain() throws Exception {
		Splash_Registro registro = openPanel(R.id.bident, R.id.idpaisident);
		AppTestSupport.type(registro, R.id.ident_email, "600000002");
		registro.findViewById(R.id.norecuerdo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(text(R.string.hemosreenviadoclave));
		// The stub server writes sent messages to its outbox file. The reset message must be there
		// with its recipient and subject lines.
		assertTrue(Files.readString(server.outbox()).contains("Para: 34600000002\nAsunto: Su nueva clave"));
	}

	@Test
	public void eachFailedCheckShowsItsMessage() throws Exception {
		Splash_Registro registro = openPanel(R.id.bregistro, R.id.codpais);
		// Each attempt breaks one check while the rest pass: an empty name, mismatched passwords,
		// a two-character password where three pass, and a five-digit phone where nine pass.
		fillRegistro(registro, "", "611000003", "abc", "abc");
		assertEquals(text(R.string.debe_rellenar_campos), alertMessage());
		fillRegistro(registro, "Bar Prueba", "611000003", "abc", "abd");
		assertEquals(text(R.string.clave_coincide), alertMessage());
		fillRegistro(registro, "Bar Prueba", "611000003", "ab", "ab");
		assertEquals(text(R.string.clave_corta), alertMessage());
		fillRegistro(registro, "Bar Prueba", "61100", "abc", "abc");
		assertEquals(text(R.string.telefono_no_correcto), alertMessage());
		fillRegistro(registro, "Bar Prueba", "611000003", "abc", "abc");
		AlertDialog pinDialog = waitForPinDialog();
		// Picks a PIN that can't be the real one: 1111 when the real PIN is 0000, otherwise 0000.
		enterPin(pinDialog, "0000".equals(server.pin("34611000003")) ? "1111" : "0000");
		waitForToast(text(R.string.pinerror));
		AlertDialog again = waitForPinDialog();
		// A wrong PIN must open a new dialog rather than leave the old one showing.
		assertTrue(again != pinDialog);
		// A loopback server on a free port (port 0) answers every path with 200 and the five bytes
		// of Error. A reply arrives, but the app can't use it.
		HttpServer garbled = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		garbled.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 5);
			exchange.getResponseBody().write("Error".getBytes());
			exchange.close();
		});
		garbled.start();
		System.setProperty("servidor", "http://127.0.0.1:" + garbled.getAddress().getPort());
		try {
			enterPin(again, "1234");
			waitForToast(text(R.string.parece_no_internet));
			// The unusable reply must still close the progress dialog.
			assertFalse(AccountManager.progressDialog.isShowing());
		} finally {
			garbled.stop(0);
			System.setProperty("servidor", server.url());
		}

		registro = openPanel(R.id.bident, R.id.idpaisident);
		logIn(registro, "600000001", "");
		// The empty password is refused before any request is sent, so the toast is already there
		// and no wait is needed.
		assertEquals(text(R.string.debe_rellenar_campos), ShadowToast.getTextOfLatestToast());
		logIn(registro, "600000001", "cebolla");
		waitForToast(text(R.string.la_clave_introducida_es_erronea_));
		logIn(registro, "699999999", "puerro");
		waitForToast(text(R.string.el_usuario_introducido_no_existe_));
		// Port 1 on loopback is expected to refuse the connection, which leads to the no-internet
		// toast.
		System.setProperty("servidor", "http://127.0.0.1:1");
		try {
			logIn(registro, "600000001", "puerro");
			waitForToast(text(R.string.parece_no_internet));
		} finally {
			System.setProperty("servidor", server.url());
		}
	}

	private static Splash_Registro openPanel(int button, int countryField) {
		return openPanel((Splash_Registro) AppTestSupport.launch(), button, countryField);
	}

	// The login screen as logging out opens it, in the same run.
	private static Splash_Registro openLogin() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Splash_Registro.class);
		return openPanel(AppTestSupport.start(Splash_Registro.class, intent), R.id.bident, R.id.idpaisident);
	}

	private static Splash_Registro openPanel(Splash_Registro registro, int button, int countryField) {
		registro.findViewById(button).performClick();
		// The panel fills its country field asynchronously. Waiting for it keeps the typing and
		// checks that follow from running before the panel is ready.
		AppTestSupport.waitUntil("the country", () -> ((EditText) registro.findViewById(countryField)).length() > 0);
		return registro;
	}

	/**
	 * All four fields are typed even when blank, so each call overwrites the previous attempt's
	 * values before submitting.
	 */
	private static void fillRegistro(Activity registro, String nombre, String phone, String clave, String clave2) {
		AppTestSupport.type(registro, R.id.nombre, nombre);
		AppTestSupport.type(registro, R.id.email, phone);
		AppTestSupport.type(registro, R.id.creaclave, clave);
		AppTestSupport.type(registro, R.id.creaclave2, clave2);
		registro.findViewById(R.id.okregistro).performClick();
	}

	private static AlertDialog register(String phone) {
		fillRegistro(openPanel(R.id.bregistro, R.id.codpais), "Bar Prueba", phone, "abc", "abc");
		return waitForPinDialog();
	}

	private static void logIn(Activity registro, String phone, String password) {
		AppTestSupport.type(registro, R.id.ident_email, phone);
		AppTestSupport.type(registro, R.id.ident_clave, password);
		registro.findViewById(R.id.okident).performClick();
	}
}
