package com.soltebex.shoppingleeks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppTestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void reset() {
		AppTestSupport.reset();
	}

	@Test
	public void launchOpensLoginWithoutAccountAndHomeWithOne() {
		assertTrue(AppTestSupport.launch() instanceof Splash_Registro);
		RuntimeEnvironment.getApplication().getSharedPreferences(Home.prefsFileName, 0).edit()
				.putString("usuario", "34600000001").commit();
		assertTrue(AppTestSupport.launch() instanceof Home);
	}

	@Test
	public void registerOpensThePinDialog() {
		AlertDialog pinDialog = register("611000001");
		assertEquals(text(R.string.pintitulo), shadowOf(pinDialog).getTitle().toString());
		assertTrue(server.pin("34611000001") != null);
	}

	@Test
	public void theRightPinOpensHomeAsJustRegistered() {
		AlertDialog pinDialog = register("611000002");
		enterPin(pinDialog, server.pin("34611000002"));
		AppTestSupport.waitUntil("Home", () -> AppTestSupport.started(Splash_Registro.activity) != null);
		Intent home = AppTestSupport.started(Splash_Registro.activity);
		assertEquals(Home.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("recienregistrado", false));
		assertEquals("34611000002", Splash_Registro.activity.getSharedPreferences(Home.prefsFileName, 0).getString("usuario", ""));
	}

	@Test
	public void logInImportsTheRestaurantsData() {
		Home home = AppTestSupport.logIn("600000003", "limon");
		assertEquals("34600000003", home.getSharedPreferences(Home.prefsFileName, 0).getString("usuario", ""));
		Cursor c = Home.database.rawQuery("SELECT p.nombre2, v.nombre FROM productos p JOIN proveedores v ON v.uuid = p.proveedoruuid", null);
		assertTrue(c.moveToFirst());
		assertEquals("Agua mineral / Bebidas Sol", c.getString(0) + " / " + c.getString(1));
		c.close();
	}

	@Test
	public void logInsAfterARegistrationUseTheirOwnAccount() {
		AlertDialog pinDialog = register("611000004");
		pinDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Splash_Registro first = openLogin();
		logIn(first, "600000003", "limon");
		AppTestSupport.waitUntil("Home", () -> shadowOf(first).getNextStartedActivity() != null);
		assertEquals("34600000003", first.getSharedPreferences(Home.prefsFileName, 0).getString("usuario", ""));
		Splash_Registro registro = openLogin();
		logIn(registro, "611000004", "abc");
		waitForToast(R.string.pinerror);
		enterPin(waitForPinDialog(), server.pin("34611000004"));
		AppTestSupport.waitUntil("Home", () -> AppTestSupport.started(registro) != null);
		assertEquals("34611000004", registro.getSharedPreferences(Home.prefsFileName, 0).getString("usuario", ""));
	}

	@Test
	public void forgottenPasswordIsSentAgain() throws Exception {
		Splash_Registro registro = openPanel(R.id.bident, R.id.idpaisident);
		AppTestSupport.type(registro, R.id.ident_email, "600000002");
		registro.findViewById(R.id.norecuerdo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(R.string.hemosreenviadoclave);
		assertTrue(Files.readString(server.outbox()).contains("Para: 34600000002\nAsunto: Su nueva clave"));
	}

	@Test
	public void eachFailedCheckShowsItsMessage() {
		Splash_Registro registro = openPanel(R.id.bregistro, R.id.codpais);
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
		enterPin(pinDialog, "0000".equals(server.pin("34611000003")) ? "1111" : "0000");
		waitForToast(R.string.pinerror);
		assertTrue(waitForPinDialog() != pinDialog);

		registro = openPanel(R.id.bident, R.id.idpaisident);
		logIn(registro, "600000001", "");
		assertEquals(text(R.string.debe_rellenar_campos), ShadowToast.getTextOfLatestToast());
		logIn(registro, "600000001", "cebolla");
		waitForToast(R.string.la_clave_introducida_es_erronea_);
		logIn(registro, "699999999", "puerro");
		waitForToast(R.string.el_usuario_introducido_no_existe_);
		System.setProperty("servidor", "http://127.0.0.1:1");
		try {
			logIn(registro, "600000001", "puerro");
			waitForToast(R.string.parece_no_internet);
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
		AppTestSupport.waitUntil("the country", () -> ((EditText) registro.findViewById(countryField)).length() > 0);
		return registro;
	}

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

	private static AlertDialog waitForPinDialog() {
		AppTestSupport.waitUntil("the PIN dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& text(R.string.pintitulo).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void enterPin(AlertDialog pinDialog, String pin) {
		((EditText) ((ViewGroup) shadowOf(pinDialog).getView()).getChildAt(0)).setText(pin);
		pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void logIn(Activity registro, String phone, String password) {
		AppTestSupport.type(registro, R.id.ident_email, phone);
		AppTestSupport.type(registro, R.id.ident_clave, password);
		registro.findViewById(R.id.okident).performClick();
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void waitForToast(int id) {
		AppTestSupport.waitUntil(text(id), () -> text(id).equals(ShadowToast.getTextOfLatestToast()));
	}
}
