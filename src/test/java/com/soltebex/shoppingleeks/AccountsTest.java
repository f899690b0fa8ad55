/*
 * Drives the account screens end to end under Robolectric against the test server from
 * StubServerTest. The tests cover adding, switching and deleting stored accounts from Home's
 * popup, registering, password recovery, logout, migrating and updating old accounts, and editing
 * restaurant, user, mail and invitation data. Each test logs in through AppTestSupport and clicks
 * real views. It then waits for the asynchronous answer, a toast, dialog or started activity,
 * before checking the cuentas table, the shared preferences or the server's outbox. The helpers at
 * the end open popups and screens as a user would and read back what was stored.
 */
package com.soltebex.shoppingleeks;

import static com.soltebex.shoppingleeks.AppTestSupport.alertMessage;
import static com.soltebex.shoppingleeks.AppTestSupport.enterPin;
import static com.soltebex.shoppingleeks.AppTestSupport.follow;
import static com.soltebex.shoppingleeks.AppTestSupport.prefs;
import static com.soltebex.shoppingleeks.AppTestSupport.text;
import static com.soltebex.shoppingleeks.AppTestSupport.waitForPinDialog;
import static com.soltebex.shoppingleeks.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class AccountsTest extends StubServerTest {

	/**
	 * currentActivity is a static field that outlives each test; clearing it before every test
	 * keeps one test's screen from carrying into the next.
	 */
	@Before
	public void forgetTheUpdateScreen() {
		ActualizarMiCuenta.currentActivity = null;
	}

	/**
	 * Switching to the first account closes the popup and makes that account current. Deleting the
	 * second after confirming drops it from both the cuentas table and the popup's list.
	 */
	@Test
	public void storedAccountsAreAddedSwitchedAndDeleted() {
		AppTestSupport.logIn("600000001", "puerro");
		addAccount("600000002", "cebolla");
		// Logins are stored with 34 in front and sorted by storedAccounts, so 600000001 and
		// 600000002 appear as 34600000001 and 34600000002.
		assertEquals(List.of("34600000001", "34600000002"), storedAccounts());

		View cuentas = openAccounts();
		accountRow(cuentas, "34600000001").performClick();
		// The toast joins both strings with a full stop and a space and ends with the chosen
		// account's restaurant name.
		waitForToast(text(R.string.cambiocuentacorrecto) + ". " + text(R.string.cambiocuentacorrecto2) + " Casa Puerro");
		assertEquals("34600000001", prefs().getString("usuario", ""));
		assertFalse(Home.popupWindow.isShowing());

		accountRow(openAccounts(), "34600000002").findViewById(R.id.icoBorrar).performClick();
		confirm(R.string.sipulsaokborrarcuenta);
		assertEquals(List.of("34600000001"), storedAccounts());
		assertEquals(1, ((LinearLayout) Home.popupWindow.getContentView().findViewById(R.id.lascuentas)).getChildCount());

		Home.popupWindow.dismiss();
		// Mi cuenta's admin button must reopen the accounts popup, which still lists the remaining
		// account.
		openMiCuenta().findViewById(R.id.boton_admincuentas).performClick();
		assertTrue(Home.popupWindow.isShowing());
		accountRow(Home.popupWindow.getContentView(), "34600000001");
	}

	/**
	 * bregistro shows the registration form in the popup; the country code fills in
	 * asynchronously, so the test waits for it before typing.
	 */
	@Test
	public void registerFromTheAddAccountPopup() {
		AppTestSupport.logIn("600000001", "puerro");
		View popup = openAddAccount();
		popup.findViewById(R.id.bregistro).performClick();
		AppTestSupport.waitUntil("the country", () -> ((EditText) popup.findViewById(R.id.codpais)).length() > 0);
		AppTestSupport.type(popup, R.id.nombre, "Bar Nuevo");
		AppTestSupport.type(popup, R.id.email, "bar@nuevo.example");
		popup.findViewById(R.id.okregistro).performClick();
		enterPin(waitForPinDialog(), server.pin("34bar@nuevo.example"));
		AppTestSupport.waitUntil("the new account", () -> !Home.popupWindow.isShowing());
		assertEquals("34bar@nuevo.example", prefs().getString("usuario", ""));
		// The new account becomes current and is stored next to the existing one.
		assertEquals(List.of("34600000001", "34bar@nuevo.example"), storedAccounts());
	}

	/**
	 * With a country chosen, the typed 600000009 goes out as 34600000009, as the server's outbox
	 * shows.
	 */
	@Test
	public void forgottenPasswordFromTheAddAccountPopup() throws Exception {
		AppTestSupport.logIn("600000001", "puerro");
		View popup = openAddAccount();
		popup.findViewById(R.id.bident).performClick();
		AppTestSupport.waitUntil("the country", () -> ((EditText) popup.findViewById(R.id.idpaisident)).length() > 0);
		AppTestSupport.type(popup, R.id.telefono_usuario_input, "600000009");
		popup.findViewById(R.id.norecuerdo).performClick();
		confirm(R.string.sipulsaokreenvio);
		waitForToast(text(R.string.hemosreenviadoclave));
		assertTrue(Files.readString(server.outbox()).contains("Para: 34600000009\nAsunto: Su nueva clave"));

		// No country chosen: the number is sent as typed.
		((Spinner) popup.findViewById(R.id.paisident)).setSelection(0);
		AppTestSupport.waitUntil("no country", () -> text(popup, R.id.idpaisident).isEmpty());
		AppTestSupport.type(popup, R.id.telefono_usuario_input, "34600000002");
		popup.findViewById(R.id.norecuerdo).performClick();
		confirm(R.string.sipulsaokreenvio);
		// Here the end of the request is detected by the progress dialog closing, not by a toast.
		AppTestSupport.waitUntil("the answer", () -> !AccountManager.progressDialog.isShowing());
		assertTrue(Files.readString(server.outbox()).contains("Para: 34600000002\nAsunto: Su nueva clave"));
	}

	/**
	 * Logs in twice so that two accounts are stored. Closing the session from boton_cerrar drops
	 * only the current 34600000001, shows the not-logged-in panel and opens Splash_Registro.
	 */
	@Test
	public void logOutKeepsTheOtherAccountsAndReturnsToLogin() {
		AppTestSupport.logIn("600000002", "cebolla");
		addAccount("600000001", "puerro");
		MiCuenta cuenta = openMiCuenta();
		cuenta.findViewById(R.id.boton_cerrar).performClick();
		confirm(R.string.cerrar_la_sesion);
		assertEquals(text(R.string.cerrado_la_sesion), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, cuenta.findViewById(R.id.llnoident).getVisibility());
		assertEquals(Splash_Registro.class.getName(), nextStarted(cuenta).getComponent().getClassName());
		// The default x proves that the key now holds an empty string rather than being absent.
		assertEquals("", prefs().getString("usuario", "x"));
		assertEquals(List.of("34600000002"), storedAccounts());

		Home home = AppTestSupport.logIn("600000002", "cebolla");
		cuenta = AppTestSupport.start(MiCuenta.class, new Intent(home, MiCuenta.class));
		// boton_cerrar2 on a freshly started MiCuenta closes the remaining account's session and
		// leaves the table empty.
		cuenta.findViewById(R.id.boton_cerrar2).performClick();
		confirm(R.string.va_cerrar_sesion);
		assertEquals(Splash_Registro.class.getName(), nextStarted(cuenta).getComponent().getClassName());
		assertEquals("", prefs().getString("usuario", "x"));
		assertEquals(List.of(), storedAccounts());
	}

	@Test
	public void clearingTheCacheDeletesThePhotos() throws Exception {
		AppTestSupport.logIn("600000001", "puerro");
		List<File> photos = new ArrayList<>();
		// Writes one one-byte file into each photo directory; mkdirs covers directories that do
		// not exist yet.
		for (String dir : new String[] {Home.supplierPhotosDir, Home.productPhotosDir, Home.productPhotosAltaDir, Home.userPhotosDir}) {
			new File(dir).mkdirs();
			File photo = new File(dir, "1.jpg");
			Files.write(photo.toPath(), new byte[] {1});
			photos.add(photo);
		}
		MiCuenta cuenta = openMiCuenta();
		cuenta.findViewById(R.id.boton_borrarcache).performClick();
		confirm(R.string.accion_borrara_fotos);
		assertEquals(text(R.string.cacheborrada), alertMessage());
		for (File photo : photos) {
			assertFalse(photo.getPath(), photo.exists());
		}
	}

	@Test
	public void anAccountWithoutPrefixIsMigrated() {
		AppTestSupport.logIn("600000003", "limon");
		// With usuarioConPrefijo false, starting Home must open MigrarMiCuenta and finish Home.
		prefs().edit().putBoolean("usuarioConPrefijo", false).commit();
		Home home = AppTestSupport.start(Home.class, new Intent(RuntimeEnvironment.getApplication(), Home.class));
		Intent intent = nextStarted(home);
		assertEquals(MigrarMiCuenta.class.getName(), intent.getComponent().getClassName());
		assertTrue(home.isFinishing());
		MigrarMiCuenta migrar = AppTestSupport.start(MigrarMiCuenta.class, intent);
		dialogSaying(R.string.info_migrar_mi_cuenta).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The restaurant name is loaded after the info dialog's OK, so typing waits for it.
		AppTestSupport.waitUntil("the account data", () -> "Bar Sol".equals(text(migrar, R.id.nombre_de_tu_restaurante_input)));
		AppTestSupport.type(migrar, R.id.telefono_usuario_input, "600000077");
		AppTestSupport.type(migrar, R.id.nueva_contrasena_input, "limon2");
		migrar.findViewById(R.id.boton_enviar).performClick();
		assertEquals(Home.class.getName(), nextStarted(migrar).getComponent().getClassName());
		// The new phone 600000077 is stored as 34600000077 and the flag is set. Home's static
		// currency and country fields must read EUR with the euro sign, and ES.
		assertEquals("34600000077", prefs().getString("usuario", ""));
		assertTrue(prefs().getBoolean("usuarioConPrefijo", false));
		assertEquals("EUR \u20ac", Home.currencyCode + " " + Home.currencySymbol);
		assertEquals("ES", Home.countryCode);
	}

	@Test
	public void anEmailAccountIsUpdatedToAPhoneAndLogsIn() {
		AppTestSupport.launch();
		// The e-mail uses the test server's host. invite creates the account there and returns its
		// password.
		String email = "eva@" + URI.create(server.url()).getHost();
		String clave = invite(email);
		ActualizarMiCuenta actualizar = AppTestSupport.start(ActualizarMiCuenta.class,
				new Intent(RuntimeEnvironment.getApplication(), ActualizarMiCuenta.class));
		AppTestSupport.waitUntil("the country", () -> !text(actualizar, R.id.idpaisident).isEmpty());
		AppTestSupport.type(actualizar, R.id.email_input, "nadie@" + URI.create(server.url()).getHost());
		AppTestSupport.type(actualizar, R.id.contrasena_input, clave);
		AppTestSupport.type(actualizar, R.id.telefono_usuario_input, "600000088");
		actualizar.findViewById(R.id.boton_enviar).performClick();
		// An unknown address fails with usuario_no_existe and must leave no progress dialog
		// showing before the retry.
		waitForToast(text(R.string.usuario_no_existe));
		assertFalse(actualizar.progressDialog.isShowing());
		AppTestSupport.type(actualizar, R.id.email_input, email);
		AppTestSupport.type(actualizar, R.id.contrasena_input, clave);
		AppTestSupport.type(actualizar, R.id.telefono_usuario_input, "600000088");
		actualizar.findViewById(R.id.boton_enviar).performClick();
		// With the invited address the update goes through, opens Home and stores the new phone
		// with 34 in front.
		assertEquals(Home.class.getName(), nextStarted(actualizar).getComponent().getClassName());
		assertEquals("34600000088", prefs().getString("usuario", ""));
	}

	@Test
	public void restaurantDataIsLoadedAndSaved() {
		AppTestSupport.logIn("600000001", "puerro");
		MiCuenta cuenta = openMiCuenta();
		MiCuenta_mirestaurante restaurante = openFrom(cuenta, R.id.boton_mirestaurante, MiCuenta_mirestaurante.class);
		// Stored data loads asynchronously, so the test waits until the town shows Madrid.
		AppTestSupport.waitUntil("the data", () -> "Madrid".equals(text(restaurante, R.id.clocalidad)));
		assertEquals("Casa Puerro", text(restaurante, R.id.cnombre));
		AppTestSupport.type(restaurante, R.id.clocalidad, "Alcala");
		restaurante.findViewById(R.id.boton_ok).performClick();
		waitForToast(text(R.string.datos_guardados_correctamente_));
		// Saving shows the toast and closes the screen; reopening must show the new town.
		assertTrue(restaurante.isFinishing());
		MiCuenta_mirestaurante again = openFrom(cuenta, R.id.boton_mirestaurante, MiCuenta_mirestaurante.class);
		AppTestSupport.waitUntil("the saved data", () -> "Alcala".equals(text(again, R.id.clocalidad)));

		// The blank currency has no row in the country table.
		((Spinner) again.findViewById(R.id.selecmoneda)).setSelection(0);
		AppTestSupport.waitUntil("no currency", () -> text(again, R.id.cmoneda).isEmpty());
		again.findViewById(R.id.boton_ok).performClick();
		AppTestSupport.waitUntil("the save", again::isFinishing);
		// The default EUR shows that the stored code was overwritten with an empty string.
		assertEquals("", prefs().getString("monedaCodigo", "EUR"));
	}

	@Test
	public void registrationGoesFromMiRestauranteThroughMiUsuarioToInvitar() {
		AppTestSupport.launch();
		Home home = AppTestSupport.start(Home.class, new Intent(RuntimeEnvironment.getApplication(), Home.class));
		// Without an account this build's Home goes on to the migration screen; Mi cuenta is opened here directly.
		shadowOf(home).clearNextStartedActivities();
		MiCuenta cuenta = AppTestSupport.start(MiCuenta.class, new Intent(home, MiCuenta.class));
		// boton_registrar starts the sign-up chain. The restaurant form comes first, its
		// boton_siguiente opens the user form, and that form's boton_siguiente opens
		// MiCuenta_invitar flagged with enregistro.
		MiCuenta_mirestaurante restaurante = openFrom(cuenta, R.id.boton_registrar, MiCuenta_mirestaurante.class);
		AppTestSupport.waitUntil("the country", () -> "ES".equals(text(restaurante, R.id.cpais)));
		AppTestSupport.type(restaurante, R.id.cnombre, "Bar Nuevo");
		AppTestSupport.type(restaurante, R.id.ccp, "28005");
		AppTestSupport.type(restaurante, R.id.clocalidad, "Madrid");
		AppTestSupport.type(restaurante, R.id.cdireccion, "Calle Mayor 1");
		MiCuenta_miusuario usuario = openFrom(restaurante, R.id.boton_siguiente, MiCuenta_miusuario.class);
		AppTestSupport.type(usuario, R.id.cnombre, "Pepe");
		AppTestSupport.type(usuario, R.id.cphone, "611000077");
		AppTestSupport.type(usuario, R.id.cclave, "abc");
		AppTestSupport.type(usuario, R.id.cclave2, "abc");
		usuario.findViewById(R.id.boton_siguiente).performClick();
		Intent invitar = nextStarted(usuario);
		assertEquals(MiCuenta_invitar.class.getName(), invitar.getComponent().getClassName());
		assertTrue(invitar.getBooleanExtra("enregistro", false));
		// Unlike the other flows, this login is kept as typed, 611000077 with no 34 in front, and
		// the new user is an admin.
		assertEquals("611000077", prefs().getString("usuario", ""));
		assertTrue(prefs().getBoolean("esadmin", false));
	}

	@Test
	public void userDataIsLoadedAndSaved() {
		AppTestSupport.logIn("600000002", "cebolla");
		// Starts MiCuenta from the static Home.activity and opens the user form through
		// boton_miusuario2.
		MiCuenta_miusuario usuario = openFrom(AppTestSupport.start(MiCuenta.class, new Intent(Home.activity, MiCuenta.class)),
				R.id.boton_miusuario2, MiCuenta_miusuario.class);
		AppTestSupport.waitUntil("the data", () -> "Luis".equals(text(usuario, R.id.cnombre)));
		// The phone field shows the stored login with its 34.
		assertEquals("34600000002", text(usuario, R.id.cphone));
		AppTestSupport.type(usuario, R.id.cnombre, "Luis Gil");
		usuario.findViewById(R.id.boton_ok).performClick();
		waitForToast(text(R.string.datos_guardados_correctamente_));
		// The saved name is also copied to the usuarioNombre preference.
		assertEquals("Luis Gil", prefs().getString("usuarioNombre", ""));
		assertTrue(usuario.isFinishing());
	}

	@Test
	public void mailSettingsAreTestedAndSaved() {
		AppTestSupport.logIn("600000001", "puerro");
		MiCuenta cuenta = openMiCuenta();
		MiCuenta_miemail email = openFrom(cuenta, R.id.boton_enviaremail, MiCuenta_miemail.class);
		// The progress dialog closing marks the end of the initial load.
		AppTestSupport.waitUntil("the data", () -> !email.progressDialog.isShowing());
		AppTestSupport.type(email, R.id.cemail, "pedidos@casapuerro.example");
		AppTestSupport.type(email, R.id.cclave, "secreta");
		AppTestSupport.type(email, R.id.cservidor, "smtp.casapuerro.example");
		AppTestSupport.type(email, R.id.cusuariosmtp, "pedidos");
		email.findViewById(R.id.boton_comprobar).performClick();
		waitForToast(text(R.string.la_configuraci_n_no_es_correcta_));
		// The missing port is the only difference between the failing check and the passing one.
		AppTestSupport.type(email, R.id.cpuertosmtp, "587");
		email.findViewById(R.id.boton_comprobar).performClick();
		waitForToast(text(R.string.la_configuraci_n_es_correcta));
		email.findViewById(R.id.boton_ok).performClick();
		waitForToast(text(R.string.datos_guardados_correctamente_));
		MiCuenta_miemail again = openFrom(cuenta, R.id.boton_enviaremail, MiCuenta_miemail.class);
		AppTestSupport.waitUntil("the saved data", () -> "587".equals(text(again, R.id.cpuertosmtp)));
		assertEquals("smtp.casapuerro.example", text(again, R.id.cservidor));

		// The servidor system property holds the backend URL the tests use. Pointing it at port 1
		// on the local host must make the check fail and close the progress dialog, and finally
		// restores the server's URL for later tests.
		System.setProperty("servidor", "http://127.0.0.1:1");
		try {
			again.findViewById(R.id.boton_comprobar).performClick();
			waitForToast(text(R.string.la_configuraci_n_no_es_correcta_));
			assertFalse(again.progressDialog.isShowing());
		} finally {
			System.setProperty("servidor", server.url());
		}
	}

	@Test
	public void aColleaguePickedFromTheContactsIsInvited() throws Exception {
		// Registers the Contacts provider below under the contacts authority so that the picked
		// URI resolves to it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		AppTestSupport.logIn("600000001", "puerro");
		MiCuenta_invitar invitar = openFrom(openMiCuenta(), R.id.boton_invitar, MiCuenta_invitar.class);
		invitar.findViewById(R.id.importar).performClick();
		// importar must ask for content with ACTION_GET_CONTENT; the test answers as a picker
		// would, with the data URI of row 7.
		Intent pick = shadowOf(invitar).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(invitar).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://" + ContactsContract.AUTHORITY + "/data/7")));
		// The name, the phone and the e-mail of raw contact 7 fill the form; the other address,
		// under contact 3, must be skipped.
		assertEquals("Marta", text(invitar, R.id.cnombre));
		assertEquals("600111222", text(invitar, R.id.ctelefono));
		assertEquals("marta@casapuerro.example", text(invitar, R.id.cemail));
		invitar.findViewById(R.id.boton_ok).performClick();
		waitForToast(text(R.string.invitacion_enviada));
		// The invitaciones preference must start with name - e-mail - phone - Clave:, and the
		// outbox must hold the invitation mail.
		assertTrue(prefs().getString("invitaciones", "").startsWith("Marta - marta@casapuerro.example - 600111222 - Clave: "));
		assertTrue(Files.readString(server.outbox()).contains("Para: marta@casapuerro.example\nAsunto: Invitación"));
	}

	/**
	 * These checks are made before any request, so each toast is read at once with
	 * getTextOfLatestToast and no wait.
	 */
	@Test
	public void emptyFieldsAreRefused() {
		AppTestSupport.logIn("600000001", "puerro");
		View popup = openAddAccount();
		popup.findViewById(R.id.okident).performClick();
		assertEquals(text(R.string.debe_rellenar_campos), ShadowToast.getTextOfLatestToast());
		popup.findViewById(R.id.norecuerdo).performClick();
		assertEquals(text(R.string.deberellenarseregistro), ShadowToast.getTextOfLatestToast());
		popup.findViewById(R.id.bregistro).performClick();
		popup.findViewById(R.id.okregistro).performClick();
		assertEquals(text(R.string.debe_rellenar_campos), ShadowToast.getTextOfLatestToast());
		AppTestSupport.waitUntil("the country", () -> ((EditText) popup.findViewById(R.id.codpais)).length() > 0);
		AppTestSupport.type(popup, R.id.nombre, "Bar Nuevo");
		// bar-nuevo has no at sign, so it must fail as a malformed address once the other fields
		// are filled.
		AppTestSupport.type(popup, R.id.email, "bar-nuevo");
		popup.findViewById(R.id.okregistro).performClick();
		assertEquals(text(R.string.email_no_correcto), ShadowToast.getTextOfLatestToast());
		Home.popupWindow.dismiss();

		MiCuenta cuenta = openMiCuenta();
		MiCuenta_mirestaurante restaurante = openFrom(cuenta, R.id.boton_mirestaurante, MiCuenta_mirestaurante.class);
		AppTestSupport.waitUntil("the data", () -> !text(restaurante, R.id.cdireccion).isEmpty());
		// Each form is emptied in one required field only after its data has loaded, so the
		// refusal comes from the check and not from a blank load.
		AppTestSupport.type(restaurante, R.id.cdireccion, "");
		restaurante.findViewById(R.id.boton_ok).performClick();
		assertEquals(text(R.string.debe_rellenar_campos), ShadowToast.getTextOfLatestToast());
		MiCuenta_miusuario usuario = openFrom(cuenta, R.id.boton_miusuario, MiCuenta_miusuario.class);
		AppTestSupport.waitUntil("the data", () -> !text(usuario, R.id.cnombre).isEmpty());
		AppTestSupport.type(usuario, R.id.cnombre, "");
		usuario.findViewById(R.id.boton_ok).performClick();
		assertEquals(text(R.string.debe_rellenar_campos), ShadowToast.getTextOfLatestToast());
		MiCuenta_invitar invitar = openFrom(cuenta, R.id.boton_invitar, MiCuenta_invitar.class);
		AppTestSupport.type(invitar, R.id.cnombre, "Marta");
		invitar.findViewById(R.id.boton_ok).performClick();
		// A name without an e-mail is not enough for an invitation.
		assertEquals(text(R.string.necesitamos_nombre_email), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A new password needs its repeat. A repeat that differs is refused by both boton_ok and
	 * boton_suficiente, and the screen stays open.
	 */
	@Test
	public void passwordsThatDifferAreRefused() {
		AppTestSupport.logIn("600000001", "puerro");
		MiCuenta_miusuario usuario = openFrom(openMiCuenta(), R.id.boton_miusuario, MiCuenta_miusuario.class);
		AppTestSupport.waitUntil("the data", () -> !text(usuario, R.id.cnombre).isEmpty());
		AppTestSupport.type(usuario, R.id.cclave, "puerro2");
		usuario.findViewById(R.id.boton_ok).performClick();
		assertEquals(text(R.string.cambiar_clave_repetirla), ShadowToast.getTextOfLatestToast());
		AppTestSupport.type(usuario, R.id.cclave2, "puerro3");
		usuario.findViewById(R.id.boton_ok).performClick();
		assertEquals(text(R.string.clave_coincide), ShadowToast.getTextOfLatestToast());
		usuario.findViewById(R.id.boton_suficiente).performClick();
		assertEquals(text(R.string.clave_coincide), ShadowToast.getTextOfLatestToast());
		assertFalse(usuario.isFinishing());
	}

	/**
	 * The popup's eight-digit 60000000 is refused as an empty field and the user form's 15-digit
	 * 346000000010000 as a bad phone. The migration's seven-digit 6000000 is refused as an empty
	 * field again, and the login stays unchanged.
	 */
	@Test
	public void aPhoneMustHave9To14Digits() {
		AppTestSupport.logIn("600000001", "puerro");
		View popup = openAddAccount();
		AppTestSupport.type(popup, R.id.idpaisident, "ES");
		AppTestSupport.type(popup, R.id.telefono_usuario_input, "60000000");
		AppTestSupport.type(popup, R.id.clave, "cebolla");
		popup.findViewById(R.id.okident).performClick();
		assertEquals(text(R.string.debe_rellenar_campos), ShadowToast.getTextOfLatestToast());
		Home.popupWindow.dismiss();

		MiCuenta_miusuario usuario = openFrom(openMiCuenta(), R.id.boton_miusuario, MiCuenta_miusuario.class);
		AppTestSupport.waitUntil("the data", () -> !text(usuario, R.id.cphone).isEmpty());
		AppTestSupport.type(usuario, R.id.cphone, "346000000010000");
		usuario.findViewById(R.id.boton_ok).performClick();
		assertEquals(text(R.string.telefono_no_correcto), ShadowToast.getTextOfLatestToast());

		MigrarMiCuenta migrar = AppTestSupport.start(MigrarMiCuenta.class, new Intent(Home.activity, MigrarMiCuenta.class));
		AppTestSupport.waitUntil("the account data", () -> !text(migrar, R.id.nombre_de_tu_restaurante_input).isEmpty());
		AppTestSupport.type(migrar, R.id.telefono_usuario_input, "6000000");
		migrar.findViewById(R.id.boton_enviar).performClick();
		assertEquals(text(R.string.debe_rellenar_campos), ShadowToast.getTextOfLatestToast());
		assertEquals("34600000001", prefs().getString("usuario", ""));
	}

	/**
	 * Changing the user's phone to 34600000002, another account's login, must bring up the
	 * email_en_uso dialog.
	 */
	@Test
	public void anAddressAlreadyInUseIsRefused() {
		AppTestSupport.logIn("600000001", "puerro");
		MiCuenta cuenta = openMiCuenta();
		MiCuenta_miusuario usuario = openFrom(cuenta, R.id.boton_miusuario, MiCuenta_miusuario.class);
		AppTestSupport.waitUntil("the data", () -> !text(usuario, R.id.cphone).isEmpty());
		AppTestSupport.type(usuario, R.id.cphone, "34600000002");
		usuario.findViewById(R.id.boton_ok).performClick();
		AppTestSupport.waitUntil("the answer", () -> text(R.string.email_en_uso).equals(alertMessage()));

		MiCuenta_invitar invitar = openFrom(cuenta, R.id.boton_invitar, MiCuenta_invitar.class);
		// The same e-mail is invited twice: the first invitation is sent and the second is refused
		// as already in the system.
		for (int i = 0; i < 2; i++) {
			AppTestSupport.type(invitar, R.id.cnombre, "Marta");
			AppTestSupport.type(invitar, R.id.cemail, "marta@barsol.example");
			invitar.findViewById(R.id.boton_ok).performClick();
			waitForToast(text(i == 0 ? R.string.invitacion_enviada : R.string.mail_ya_en_sistema));
		}
	}

	@Test
	public void withoutAConnectionTheScreensSaySo() throws Exception {
		AppTestSupport.logIn("600000001", "puerro");
		MiCuenta cuenta = openMiCuenta();
		ConnectivityManager connectivity = (ConnectivityManager) cuenta.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		for (int button : new int[] {R.id.boton_mirestaurante, R.id.boton_miusuario, R.id.boton_enviaremail, R.id.boton_invitar}) {
			cuenta.findViewById(button).performClick();
			assertEquals(text(R.string.necesita_tener_conexion), ShadowToast.getTextOfLatestToast());
		}
		assertEquals(null, AppTestSupport.started(cuenta));
		shadowOf(connectivity).setActiveNetworkInfo(online);

		// Then the network is up but the backend is down: a server that is started and stopped at
		// once gives a URL that nothing answers on.
		StubServer gone = StubServer.start(0);
		gone.stop();
		System.setProperty("servidor", gone.url());
		try {
			MiCuenta_mirestaurante restaurante = openFrom(cuenta, R.id.boton_mirestaurante, MiCuenta_mirestaurante.class);
			waitForToast(text(R.string.debe_tener_conexi_n_de_internet));
			assertTrue(restaurante.isFinishing());
			// The user screen closes with exactly one new toast, which is counted rather than
			// matched by its text.
			int toasts = ShadowToast.shownToastCount();
			MiCuenta_miusuario usuario = openFrom(cuenta, R.id.boton_miusuario, MiCuenta_miusuario.class);
			AppTestSupport.waitUntil("the screen to close", usuario::isFinishing);
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			View popup = openAddAccount();
			AppTestSupport.type(popup, R.id.idpaisident, "ES");
			AppTestSupport.type(popup, R.id.telefono_usuario_input, "600000002");
			AppTestSupport.type(popup, R.id.clave, "cebolla");
			// The popup's login and registration report their own no-connection messages, one as a
			// toast and one as a dialog.
			popup.findViewById(R.id.okident).performClick();
			waitForToast(text(R.string.parece_no_internet));
			AppTestSupport.type(popup, R.id.nombre, "Bar Nuevo");
			AppTestSupport.type(popup, R.id.email, "bar@otro.example");
			AppTestSupport.type(popup, R.id.codpais, "ES");
			popup.findViewById(R.id.okregistro).performClick();
			AppTestSupport.waitUntil("the answer", () -> text(R.string.parece_no_conexion).equals(alertMessage()));
		} finally {
			System.setProperty("servidor", server.url());
		}
	}

	/**
	 * Clicking the user name in Home opens the accounts popup; this returns the content of the
	 * static popup Home holds at that point.
	 */
	private static View openAccounts() {
		Home.userNameView.performClick();
		return Home.popupWindow.getContentView();
	}

	/**
	 * Finds the row whose usuario text equals the login; a missing row fails the test with that
	 * login named.
	 */
	private static View accountRow(View cuentas, String usuario) {
		LinearLayout rows = (LinearLayout) cuentas.findViewById(R.id.lascuentas);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (usuario.equals(text(rows.getChildAt(i), R.id.usuario))) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row for " + usuario);
	}

	private static View openAddAccount() {
		// Home.popupWindow is read again after the click, because the add-account form is shown
		// from whatever popup Home holds then.
		openAccounts().findViewById(R.id.anadirunacuenta).performClick();
		return Home.popupWindow.getContentView();
	}

	/**
	 * Logs one more account in from the popup. The popup closing marks success, and the account
	 * becomes current with 34 in front, so 600000002 becomes 34600000002.
	 */
	private static void addAccount(String phone, String password) {
		View popup = openAddAccount();
		popup.findViewById(R.id.bident).performClick();
		AppTestSupport.waitUntil("the country", () -> ((EditText) popup.findViewById(R.id.idpaisident)).length() > 0);
		AppTestSupport.type(popup, R.id.telefono_usuario_input, phone);
		AppTestSupport.type(popup, R.id.clave, password);
		popup.findViewById(R.id.okident).performClick();
		AppTestSupport.waitUntil("the added account", () -> !Home.popupWindow.isShowing());
		assertEquals("34" + phone, prefs().getString("usuario", ""));
	}

	private static MiCuenta openMiCuenta() {
		// Uses the admin icon on the current account's row, found through Home.userLogin, and
		// starts the MiCuenta intent that the click queued.
		accountRow(openAccounts(), Home.userLogin).findViewById(R.id.icoAdministrar).performClick();
		Intent intent = nextStarted(Home.activity);
		assertEquals(MiCuenta.class.getName(), intent.getComponent().getClassName());
		return AppTestSupport.start(MiCuenta.class, intent);
	}

	/**
	 * Clicks the button, then leaves it to AppTestSupport.follow to return the screen of the given
	 * type that the click opened.
	 */
	private static <T extends Activity> T openFrom(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		return follow(from, type);
	}

	/** The next activity started (Robolectric keeps one queue for all activities). */
	private static Intent nextStarted(Activity activity) {
		// Waits because a start may come from work the click set off. With one shared queue, an
		// older pending start is returned first, which is why one test clears the queue.
		AppTestSupport.waitUntil("a screen to open", () -> AppTestSupport.started(activity) != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Creates an invitation over HTTP as account 34600000001 and returns the second ;;-separated
	 * field of the answer, the password that is typed later. For an answer a;;b;;c that is b.
	 */
	private static String invite(String email) {
		List<NameValuePair> form = new ArrayList<>();
		form.add(new BasicNameValuePair("usuario", "34600000001"));
		form.add(new BasicNameValuePair("nombre", "Eva"));
		form.add(new BasicNameValuePair("email", email));
		return new HttpPoster().postForm(server.url() + "/app/invitar195.php", form).split(";;")[1];
	}

	/** The contacts app: one contact with a phone and an e-mail. */
	public static final class Contacts extends AppTestSupport.ReadOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the Email content URI gets this two-row cursor, so the screen must pick the row
			// by the contact's id.
			if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
				MatrixCursor emails = new MatrixCursor(new String[] {ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Email.DATA});
				emails.addRow(new Object[] {"3", "otro@casapuerro.example"});
				emails.addRow(new Object[] {"7", "marta@casapuerro.example"});
				return emails;
			}
			// Every other URI gets Marta's single phone row, whatever the projection or selection.
			MatrixCursor phone = new MatrixCursor(new String[] {ContactsContract.Data.RAW_CONTACT_ID,
					ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
			phone.addRow(new Object[] {"7", "Marta", "600111222"});
			return phone;
		}
	}

	/**
	 * Reads the cuentas table through Home.database. The ORDER BY makes the expected lists sorted,
	 * not in the order the accounts were added.
	 */
	private static List<String> storedAccounts() {
		List<String> cuentas = new ArrayList<>();
		Cursor c = Home.database.rawQuery("SELECT usuario FROM cuentas ORDER BY usuario", null);
		while (c.moveToNext()) {
			cuentas.add(c.getString(0));
		}
		c.close();
		return cuentas;
	}

	/**
	 * Presses OK on the latest alert dialog only after its message matches, then waits for the
	 * dialog to close.
	 */
	private static void confirm(int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitUntil("the dialog to close", () -> !dialog.isShowing());
	}

	private static AlertDialog dialogSaying(int message) {
		// Searches every shown dialog, because the one wanted need not be the latest;
		// String.valueOf keeps a null message from throwing.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && text(message).equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				return (AlertDialog) dialog;
			}
		}
		throw new AssertionError("no dialog saying " + text(message));
	}
}
