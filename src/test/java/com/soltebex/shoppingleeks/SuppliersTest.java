/*
 * Covers the supplier screens against the stub backend. Local suppliers are created, edited and
 * deleted, and the supplier list is searched. Screens are opened without Home's state, and the
 * online supplier's hub, catalogue, offers, brochure and card are exercised, along with the unlock
 * screen's successes and failures. Tests log in, then move through screens by clicking a control
 * and following the activity it started. Where a path needs extras the menus don't send, a test
 * builds the intent directly. The helpers chain: openUnlock opens the unlock screen, openHuerta
 * unlocks the stub's supplier by code and opens its hub, and openCatalogue goes on into its
 * categories. Results are checked in the app's database through one, in the latest toast, and in
 * the stub server's outbox file.
 */
package com.soltebex.shoppingleeks;

import static com.soltebex.shoppingleeks.AppTestSupport.follow;
import static com.soltebex.shoppingleeks.AppTestSupport.one;
import static com.soltebex.shoppingleeks.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SuppliersTest extends FreshStubServerTest {

	/** The supplier list's row with the given name, as its adapter draws it. */
	private static View row(Home_Proveedores list, String name) {
		// Asks the adapter for each position's view as it would draw it, rather than reading child
		// views the list may not have laid out. Returns null when no row carries the name.
		ListAdapter adapter = list.supplierList.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list.supplierList);
			if (row != null && text(row, R.id.nombre).equals(name)) {
				return row;
			}
		}
		return null;
	}

	private static Home_Proveedores_MisProductos openLocalSupplier(Home home, String name) {
		home.findViewById(R.id.menu_proveedores).performClick();
		Home_Proveedores list = follow(home, Home_Proveedores.class);
		row(list, name).findViewById(R.id.elprove).performClick();
		// Clicking the row's elprove area is what opens the supplier's own screen.
		return follow(list, Home_Proveedores_MisProductos.class);
	}

	private static void confirm() {
		// Presses the newest alert's positive button, then idles the main looper. Work posted by
		// the confirmation then runs before the caller checks the database.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String newSupplier(Home home, String name, String phone, String email) {
		home.findViewById(R.id.menu_nuevoproveedor).performClick();
		Proveedor_EditarInsertar nuevo = follow(home, Proveedor_EditarInsertar.class);
		AppTestSupport.type(nuevo, R.id.prov_cnombre, name);
		AppTestSupport.type(nuevo, R.id.prov_ctelefono, phone);
		AppTestSupport.type(nuevo, R.id.prov_cemail, email);
		nuevo.findViewById(R.id.prov_botonguardar).performClick();
		// A valid save closes the editor. The new uuid is then looked up by name, so names must be
		// unique within a test.
		assertTrue(nuevo.isFinishing());
		return one("SELECT uuid FROM proveedores WHERE nombre=?", name);
	}

	/** The contact the contacts app hands back. */
	public static final class PickedContact extends AppTestSupport.ReadOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns one row with the number and display-name columns whatever URI, projection or
			// selection is asked for. The editor reads the picked contact from that row.
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME });
			c.addRow(new Object[] { "922222222", "Ana Gil" });
			return c;
		}
	}

	@Test
	public void j36CreateEditAndDeleteASupplier() {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		String uuid = newSupplier(home, "Quesos Ana", "911111111", "");
		// Creating a supplier also records an INSERT row in sincrototal, keyed by the new uuid.
		assertEquals("INSERT", one("SELECT accion FROM sincrototal WHERE tabla='proveedores' AND uuidregistro=?", uuid));

		Home_Proveedores_MisProductos card = openLocalSupplier(home, "Quesos Ana");
		card.findViewById(R.id.botoneditar).performClick();
		// The edit button starts the editor for a result. The test starts that intent itself, and
		// reuses it below to open the editor for the delete.
		ShadowActivity.IntentForResult forResult = shadowOf(card).getNextStartedActivityForResult();
		Proveedor_EditarInsertar editor = AppTestSupport.start(Proveedor_EditarInsertar.class, forResult.intent);
		assertEquals("911111111", text(editor, R.id.prov_ctelefono));
		editor.findViewById(R.id.prov_botoncontactos).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
		// The contact picker must ask for phone items by this MIME type.
		assertEquals("vnd.android.cursor.item/phone_v2", picker.intent.getType());
		// Registering the fake provider under this authority makes the content URI in the result
		// resolve to its single row.
		Robolectric.setupContentProvider(PickedContact.class, "picked.contact");
		shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.contact/1")));
		editor.findViewById(R.id.prov_botonguardar).performClick();
		// The card reloads on the result even when it is canceled. It shows the picked name and
		// number in place of the old phone.
		shadowOf(card).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Ana Gil\n922222222", text(card, R.id.datosProve));

		// A second editor from the same intent tests deletion. The confirmation must be accepted
		// before the row is gone.
		Proveedor_EditarInsertar borrar = AppTestSupport.start(Proveedor_EditarInsertar.class, forResult.intent);
		borrar.findViewById(R.id.prov_botoneliminar).performClick();
		confirm();
		assertNull(one("SELECT uuid FROM proveedores WHERE uuid=?", uuid));
		assertTrue(borrar.isFinishing());
	}

	@Test
	public void j37TheSuppliersListAndItsSearch() {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		newSupplier(home, "Carnes Pepe", "", "");
		newSupplier(home, "Pescados Rosa", "", "");
		home.findViewById(R.id.menu_proveedores).performClick();
		Home_Proveedores list = follow(home, Home_Proveedores.class);
		assertNotNull(row(list, "Carnes Pepe"));
		assertNotNull(row(list, "Pescados Rosa"));
		list.findViewById(R.id.botonbuscar).performClick();
		AppTestSupport.type(list, R.id.prod_campobuscar, "rosa");
		// Search ignores case: rosa keeps only the row whose name has a capital R, so one of the
		// two suppliers remains.
		assertEquals(1, list.supplierAdapter.getCount());
		assertNotNull(row(list, "Pescados Rosa"));
		// The keyboard's search action must hide the soft input.
		list.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(shadowOf(list.getSystemService(InputMethodManager.class)).isSoftInputVisible());
	}

	@Test
	public void supplierScreensGoBackToHomeWhenItsStateIsGone() {
		// After the process was restored, Home has not run: no foreground flag and no access rights.
		Home.isForeground = false;
		Home.accessRights = null;
		for (Class<? extends Activity> screen : Arrays.asList(Home_Proveedores.class, Home_Proveedores_Proveedor.class, Home_Proveedores_MisProductos.class,
				Home_Proveedores_Zona_Categorias.class, Home_Proveedores_Zona_Ficha.class, Home_Proveedores_Zona_Productos.class)) {
			// Each screen gets only proveedorid. With Home's state gone, onCreate must finish it
			// and start Home instead.
			Activity opened = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("proveedorid", 1)).create().get();
			assertTrue(opened.isFinishing());
			assertEquals(Home.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theHubTakesTheJumpItWasOpenedForAndScreensOpenWithoutOptionalExtras() {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		Home_Proveedores_Proveedor hub = openHuerta(home);
		// Opened for the brochure (irA 1), as the side menu's entry does; its counts still load.
		Intent toBrochure = new Intent(home, Home_Proveedores_Proveedor.class).putExtra("proveedoruuid", hub.providerUuid).putExtra("irA", 1);
		// The unlock's own Home intent is still in the started list; the jump must be the one that comes next.
		shadowOf(home).clearNextStartedActivities();
		// Started with irA 1, the hub must jump straight to the brochure screen and still hide its
		// loading view.
		Home_Proveedores_Proveedor jump = AppTestSupport.start(Home_Proveedores_Proveedor.class, toBrochure);
		follow(jump, Home_Proveedores_Zona_ProductosYCatalogo.class);
		assertEquals(View.GONE, jump.findViewById(R.id.cargando_pantalla).getVisibility());

		// With no extras at all the hub shows the no-supplier label.
		Home_Proveedores_Proveedor bare = AppTestSupport.start(Home_Proveedores_Proveedor.class, new Intent(home, Home_Proveedores_Proveedor.class));
		assertEquals(bare.getString(R.string.__sinproveedor__), text(bare, R.id.nombreCate));
		// Without the optional forced-name extra, the product screen titles itself from
		// nombrecate.
		Intent noForcedName = new Intent(home, Home_Proveedores_Zona_Productos.class).putExtra("proveedorid", 1).putExtra("categoriaid", 11).putExtra("nombrecate", "Verduras");
		Home_Proveedores_Zona_Productos verduras = AppTestSupport.start(Home_Proveedores_Zona_Productos.class, noForcedName);
		assertEquals("Verduras", text(verduras, R.id.nombreCate2));
	}

	@Test
	public void j38ASuppliersUsualProductsAndCardActions() {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		String uuid = newSupplier(home, "Fruteria Luz", "933333333", "luz@fruteria.example");
		// A product row is written straight into the database and linked by proveedoruuid, so the
		// card lists exactly one usual product.
		ContentValues product = new ContentValues();
		product.put("uuid", "p-luz-1");
		product.put("proveedoruuid", uuid);
		product.put("nombre1", "FL-1");
		product.put("nombre2", "Limones");
		Home.database.insert("productos", null, product);

		Home_Proveedores_MisProductos card = openLocalSupplier(home, "Fruteria Luz");
		assertEquals(1, card.products.size());
		// The extra-buttons control reveals the row of call, mail, messaging and delete buttons.
		card.findViewById(R.id.masbotones).performClick();
		assertEquals(View.VISIBLE, card.findViewById(R.id.botoneraMicro).getVisibility());
		// A ready SIM state is set so the call button starts its tel: intent.
		shadowOf(card.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
		card.findViewById(R.id.botonLlamar).performClick();
		assertEquals("tel:933333333", shadowOf(card).getNextStartedActivity().getDataString());
		card.findViewById(R.id.botonMail).performClick();
		Intent mail = shadowOf(card).getNextStartedActivity();
		// Mail goes through a chooser. The inner intent's mailto address has @ escaped as %40.
		assertEquals("mailto:luz%40fruteria.example", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
		card.findViewById(R.id.botonWhatsapp).performClick();
		Intent whatsapp = shadowOf(card).getNextStartedActivity();
		// The messaging button targets one app by package name.
		assertEquals("com.whatsapp", whatsapp.getPackage());

		// Deleting the supplier also removes its products, so both lookups must come back null.
		card.findViewById(R.id.botonBorrar).performClick();
		confirm();
		assertNull(one("SELECT uuid FROM productos WHERE uuid='p-luz-1'"));
		assertNull(one("SELECT uuid FROM proveedores WHERE uuid=?", uuid));
		assertTrue(card.isFinishing());
	}

	private static Proveedor_Desbloquear openUnlock(Home home) {
		home.findViewById(R.id.menu_desbloquear).performClick();
		return follow(home, Proveedor_Desbloquear.class);
	}

	@Test
	public void j43UnlockWithACodeCreatesTheSupplier() {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		Proveedor_Desbloquear unlock = openUnlock(home);
		unlock.findViewById(R.id.des_botoncodigo).performClick();
		// The code is entered here in lower case and later in upper case, and both reach the same
		// supplier.
		AppTestSupport.type(unlock, R.id.des_ccodigo, "huerta2026");
		unlock.findViewById(R.id.okcodigo).performClick();
		AppTestSupport.waitUntil("the unlock", unlock::isFinishing);
		assertEquals(unlock.getString(R.string.catalogo_desbloqueado), ShadowToast.getTextOfLatestToast());
		String uuid = one("SELECT uuid FROM proveedores WHERE nombre='Huerta Leeks'");
		// The unlock links the new local uuid to online id 1 in provsonlineimportados. The screen
		// it starts next carries that id as proveedorid.
		assertEquals("1", one("SELECT idprovonline FROM provsonlineimportados WHERE uuidprovlocal=?", uuid));
		assertEquals(1, shadowOf(unlock).getNextStartedActivity().getIntExtra("proveedorid", 0));

		// Unlocking the same code again must report it as already unlocked and leave exactly one
		// supplier with that name.
		Proveedor_Desbloquear again = openUnlock(home);
		again.findViewById(R.id.des_botoncodigo).performClick();
		AppTestSupport.type(again, R.id.des_ccodigo, "HUERTA2026");
		again.findViewById(R.id.okcodigo).performClick();
		AppTestSupport.waitUntil("the second unlock", again::isFinishing);
		assertEquals(again.getString(R.string.catalogo_ya_desbloqueado), ShadowToast.getTextOfLatestToast());
		assertEquals("1", one("SELECT COUNT(*) FROM proveedores WHERE nombre='Huerta Leeks'"));
	}

	@Test
	public void j43UnlockWithCustomerCodeAndCif() {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		Proveedor_Desbloquear unlock = openUnlock(home);
		unlock.findViewById(R.id.des_botoncodcliente).performClick();
		AppTestSupport.type(unlock, R.id.des_ccodcliente, "c-1001");
		// The customer-code path needs both the code and the CIF. It ends with the
		// cargando_reposicion toast rather than the unlocked one, but still creates the supplier.
		AppTestSupport.type(unlock, R.id.des_ccif, "B-12345678");
		unlock.findViewById(R.id.okcodcli).performClick();
		AppTestSupport.waitUntil("the unlock", unlock::isFinishing);
		assertEquals(unlock.getString(R.string.cargando_reposicion), ShadowToast.getTextOfLatestToast());
		assertNotNull(one("SELECT uuid FROM proveedores WHERE nombre='Huerta Leeks'"));
	}

	/** Unlocks Huerta Leeks through the unlock screen and opens its hub from the suppliers list. */
	private static Home_Proveedores_Proveedor openHuerta(Home home) {
		Proveedor_Desbloquear unlock = openUnlock(home);
		unlock.findViewById(R.id.des_botoncodigo).performClick();
		AppTestSupport.type(unlock, R.id.des_ccodigo, "HUERTA2026");
		unlock.findViewById(R.id.okcodigo).performClick();
		AppTestSupport.waitUntil("the unlock", unlock::isFinishing);
		home.findViewById(R.id.menu_proveedores).performClick();
		Home_Proveedores list = follow(home, Home_Proveedores.class);
		row(list, "Huerta Leeks").findViewById(R.id.elprove).performClick();
		Home_Proveedores_Proveedor hub = follow(list, Home_Proveedores_Proveedor.class);
		// The hub loads its counts in the background. Waiting for the offer count's spinner to go
		// means the count labels are filled before tests read them.
		AppTestSupport.waitUntil("the counts", () -> hub.findViewById(R.id.cargando_numofertas).getVisibility() == View.GONE);
		return hub;
	}

	private static Home_Proveedores_Zona_Categorias openCatalogue(Home_Proveedores_Proveedor hub) {
		hub.findViewById(R.id.pad_catalogo).performClick();
		Home_Proveedores_Zona_Categorias categorias = follow(hub, Home_Proveedores_Zona_Categorias.class);
		// The search button becomes visible only once the categories have loaded, so it serves as
		// the ready signal.
		AppTestSupport.waitUntil("the categories", () -> categorias.searchButton.getVisibility() == View.VISIBLE);
		return categorias;
	}

	@Test
	public void j39TheOnlineSupplierHub() {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		Home_Proveedores_Proveedor hub = openHuerta(home);
		assertEquals("Huerta Leeks", text(hub, R.id.nombreCate));
		// Each count label starts with the number and a space. startsWith("2 ") therefore can't be
		// satisfied by 20 or 21.
		assertTrue(text(hub, R.id.numjpgs).startsWith("2 "));
		assertTrue(text(hub, R.id.numofertas).startsWith("1 "));
		assertTrue(text(hub, R.id.numcatalogo).startsWith("7 "));
		assertTrue(text(hub, R.id.numhabituales).startsWith("0 "));
		hub.findViewById(R.id.pad_folleto).performClick();
		assertEquals(Home_Proveedores_Zona_ProductosYCatalogo.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.pad_ofertas).performClick();
		// Offers open the same product screen as a category, flagged with directofertas.
		assertTrue(shadowOf(hub).getNextStartedActivity().getBooleanExtra("directofertas", false));
		hub.findViewById(R.id.pad_catalogo).performClick();
		assertEquals(Home_Proveedores_Zona_Categorias.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.pad_habituales).performClick();
		assertEquals(Home_Proveedores_MisProductos.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void j40CatalogueCategoriesAndSearch() {
		Home_Proveedores_Zona_Categorias categorias = openCatalogue(openHuerta(AppTestSupport.logIn("600000001", "puerro")));
		LinearLayout rows = categorias.categoriesLayout;
		// Rows are tagged with their parent's name, and top-level headers with "-". A child row
		// stays GONE until its header is clicked.
		View header = rows.findViewWithTag("-");
		assertEquals("Frescos", text(header, R.id.nombre));
		View verduras = rows.findViewWithTag("Frescos");
		assertEquals(View.GONE, verduras.getVisibility());
		header.performClick();
		assertEquals(View.VISIBLE, verduras.getVisibility());
		verduras.performClick();
		// Clicking the subcategory starts the product screen for category 11.
		assertEquals(11, shadowOf(categorias).getNextStartedActivity().getIntExtra("categoriaid", 0));

		categorias.searchButton.performClick();
		AppTestSupport.type(categorias, R.id.prod_campobuscar, "puerro");
		// The first click shows the search field and the second runs the search for what was
		// typed. Two results are expected for puerro.
		categorias.searchButton.performClick();
		AppTestSupport.waitUntil("the results", () -> categorias.loadingBar.getVisibility() == View.GONE);
		assertEquals(2, categorias.searchResults.size());
	}

	@Test
	public void j41PagedCatalogueOffersAndBrochure() {
		Home_Proveedores_Proveedor hub = openHuerta(AppTestSupport.logIn("600000001", "puerro"));
		Home_Proveedores_Zona_Categorias categorias = openCatalogue(hub);
		categorias.categoriesLayout.findViewWithTag("Frescos").performClick();
		Home_Proveedores_Zona_Productos verduras = follow(categorias, Home_Proveedores_Zona_Productos.class);
		// The pagination view and the adapter arrive asynchronously, and both must be there before
		// counting. Page 1 holds 4 products.
		AppTestSupport.waitUntil("the pages", () -> verduras.pagination.getVisibility() == View.VISIBLE && verduras.productAdapter != null);
		assertEquals(4, verduras.productAdapter.getCount());
		ProductAdapter page1 = verduras.productAdapter;
		verduras.findViewById(R.id.pagDer).performClick();
		// Each page load installs a new adapter, so page 2 is detected by the adapter object
		// changing. Page 2 holds the remaining 1 product, and the page label ends with " 2".
		AppTestSupport.waitUntil("page 2", () -> verduras.productAdapter != page1);
		assertEquals(1, verduras.productAdapter.getCount());
		assertTrue(text(verduras, R.id.horizontalpaginas).endsWith(" 2"));

		hub.findViewById(R.id.pad_ofertas).performClick();
		Home_Proveedores_Zona_Productos ofertas = follow(hub, Home_Proveedores_Zona_Productos.class);
		AppTestSupport.waitUntil("the offers", () -> ofertas.productAdapter != null);
		// The first offer is read through the adapter's Product item, by its secondName.
		assertEquals("Puerro oferta caja 10 manojos", ((Product) ofertas.productAdapter.getItem(0)).secondName);

		hub.findViewById(R.id.pad_folleto).performClick();
		Home_Proveedores_Zona_ProductosYCatalogo folleto = follow(hub, Home_Proveedores_Zona_ProductosYCatalogo.class);
		AppTestSupport.waitUntil("the brochure", () -> folleto.pager.getVisibility() == View.VISIBLE);
		// The brochure pager has three pages, and the total label agrees.
		assertEquals(3, folleto.pager.getAdapter().getCount());
		assertEquals("3", text(folleto, R.id.total));
	}

	@Test
	public void j42TheSupplierCardAndTheCatalogueRequest() {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		Home_Proveedores_Proveedor hub = openHuerta(home);
		hub.findViewById(R.id.pad_habituales).performClick();
		Home_Proveedores_MisProductos habituales = follow(hub, Home_Proveedores_MisProductos.class);
		habituales.findViewById(R.id.botonFicha).performClick();
		Home_Proveedores_Zona_Ficha ficha = follow(habituales, Home_Proveedores_Zona_Ficha.class);
		AppTestSupport.waitUntil("the card", () -> ficha.findViewById(R.id.lldatos).getVisibility() == View.VISIBLE);
		// The address joins street, postcode and country with commas. The map intent carries it
		// URL-encoded, with spaces as %20 and commas as %2C.
		assertEquals("Camino de la Vega 4, 28300, ES", text(ficha, R.id.direccion));
		ficha.findViewById(R.id.boton_mapa).performClick();
		assertEquals("geo:0,0?q=Camino%20de%20la%20Vega%204%2C%2028300%2C%20ES", shadowOf(ficha).getNextStartedActivity().getDataString());
		ficha.findViewById(R.id.boton_llamar).performClick();
		assertEquals("tel:910000001", shadowOf(ficha).getNextStartedActivity().getDataString());
		ficha.findViewById(R.id.boton_whatsapp).performClick();
		// On this card the messaging button sends an smsto: intent to the same number the call
		// button uses.
		assertEquals("smsto:910000001", shadowOf(ficha).getNextStartedActivity().getDataString());
		ficha.findViewById(R.id.boton_mail).performClick();
		assertNotNull(shadowOf(ficha).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
		ficha.findViewById(R.id.boton_anadir).performClick();
		// The add-contact button passes the phone in the contacts insert extra.
		assertEquals("910000001", shadowOf(ficha).getNextStartedActivity().getStringExtra(ContactsContract.Intents.Insert.PHONE));
		ficha.findViewById(R.id.verCatalogo).performClick();
		assertEquals(Home_Proveedores_Zona_Categorias.class.getName(), shadowOf(ficha).getNextStartedActivity().getComponent().getClassName());

		// A supplier whose catalogue is closed (estado 3, as the supplier list's card sends it) offers the request, once.
		Intent closed = new Intent(home, Home_Proveedores_Zona_Ficha.class).putExtra("proveedorid", 2).putExtra("estado", 3)
				.putExtra("proveedoruuid", "").putExtra("nombreprove", "Bebidas Sol").putExtra("tienefoto", false);
		Home_Proveedores_Zona_Ficha cerrada = AppTestSupport.start(Home_Proveedores_Zona_Ficha.class, closed);
		// A closed catalogue hides the view button. The request toasts at once, but its mail
		// reaches the outbox later, so the test waits for it.
		assertEquals(View.GONE, cerrada.findViewById(R.id.verCatalogo).getVisibility());
		cerrada.findViewById(R.id.solicitarCatalogo).performClick();
		assertEquals(cerrada.getString(R.string.solicitud_enviada_gracias), ShadowToast.getTextOfLatestToast());
		AppTestSupport.waitUntil("the request mail", () -> outbox().contains("Petición de catálogo"));
		cerrada.findViewById(R.id.solicitarCatalogo).performClick();
		assertEquals(cerrada.getString(R.string.peticion_ya_realizada), ShadowToast.getTextOfLatestToast());
	}

	private String outbox() {
		try {
			// The whole file is read again on each call, so waitUntil sees mail written after the
			// test started. An IOException fails the test as an assertion.
			return new String(Files.readAllBytes(server.outbox()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void harmlessMistakesShowTheirMessages() {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		home.findViewById(R.id.menu_nuevoproveedor).performClick();
		Proveedor_EditarInsertar nuevo = follow(home, Proveedor_EditarInsertar.class);
		// Saving with an empty name toasts and keeps the editor open.
		nuevo.findViewById(R.id.prov_botonguardar).performClick();
		assertEquals(nuevo.getString(R.string.el_nombre_del_proveedor_no_puede_estar_vac_o), ShadowToast.getTextOfLatestToast());
		assertFalse(nuevo.isFinishing());

		Proveedor_Desbloquear unlock = openUnlock(home);
		unlock.findViewById(R.id.des_botoncodigo).performClick();
		// Empty fields are checked in turn: the code, then the customer code, then the CIF once a
		// customer code has been typed.
		unlock.findViewById(R.id.okcodigo).performClick();
		assertEquals(unlock.getString(R.string.debe_rellenar_codigo), ShadowToast.getTextOfLatestToast());
		unlock.findViewById(R.id.okcodcli).performClick();
		assertEquals(unlock.getString(R.string.deberellenar_codcliente), ShadowToast.getTextOfLatestToast());
		AppTestSupport.type(unlock, R.id.des_ccodcliente, "C-1001");
		unlock.findViewById(R.id.okcodcli).performClick();
		assertEquals(unlock.getString(R.string.deberellenar_cif), ShadowToast.getTextOfLatestToast());

		// With nothing listening, the unlock must end its progress dialog. servidor is restored
		// before the toast is checked, so the next step reaches the stub again.
		System.setProperty("servidor", "http://127.0.0.1:1");
		try {
			AppTestSupport.type(unlock, R.id.des_ccodigo, "HUERTA2026");
			unlock.findViewById(R.id.okcodigo).performClick();
			AppTestSupport.waitUntil("the failure", () -> !Proveedor_Desbloquear.progressDialog.isShowing());
		} finally {
			System.setProperty("servidor", server.url());
		}
		assertEquals(unlock.getString(R.string.parece_no_conexion), ShadowToast.getTextOfLatestToast());
		// An unknown code gets codigo_no_existe. The screen stays open, and provsonlineimportados
		// stays empty after both failures.
		AppTestSupport.type(unlock, R.id.des_ccodigo, "HUERTA2025");
		unlock.findViewById(R.id.okcodigo).performClick();
		AppTestSupport.waitUntil("the reply", () -> !Proveedor_Desbloquear.progressDialog.isShowing());
		assertEquals(unlock.getString(R.string.codigo_no_existe), ShadowToast.getTextOfLatestToast());
		assertFalse(unlock.isFinishing());
		assertNull(one("SELECT uuid FROM provsonlineimportados"));
	}
}
