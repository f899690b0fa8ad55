/*
 * Robolectric tests for the open shopping list, product search and adding products from search
 * results. Each test logs in, seeds the shared database through the static helpers supplier and
 * item, then calls showList to rebuild the adapter and run the main looper. It then reads the
 * state back from the adapter rows, the row views or SQL queries. The helpers below are static and
 * package-visible so OrdersTest can seed and read the list the same way.
 */
package com.soltebex.shoppingleeks;

import static com.soltebex.shoppingleeks.AppTestSupport.count;
import static com.soltebex.shoppingleeks.AppTestSupport.one;
import static com.soltebex.shoppingleeks.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;

/** Jobs J16-J20: the open shopping list, searching and adding products, editing and swiping rows. */
public class ShoppingListTest extends FreshStubServerTest {

	/**
	 * Runs before every test, so each one starts with the registration flag off whatever an
	 * earlier test left in it.
	 */
	@Before
	public void noSmoothRegistration() {
		AccountManager.smoothRegistration = false;
	}

	@Test
	public void j16_listShowsOpenRowsGroupedBySupplierWithTotals() {
		AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		String sol = supplier("Bebidas Sol", "pedidos@bebidas-sol.example", 2);
		String casa = supplier("Casa Pepe", "pepe@casa.example", 0);
		// Supplier totals add quantity times price over shown rows: 10 × 0.45 + 2 × 0.6 = 5.7 for
		// Sol. For Casa Pepe only Pan (3 × 1.5 = 4.5) counts, since Leche has estado 1 and Huevos
		// quantity 0, and neither appears.
		item(sol, "Bebidas Sol", "Agua", 10, 0.45f, 0);
		item(sol, "Bebidas Sol", "Limón", 2, 0.6f, 0);
		item(casa, "Casa Pepe", "Pan", 3, 1.5f, 0);
		item(casa, "Casa Pepe", "Leche", 4, 1f, 1);
		item(casa, "Casa Pepe", "Huevos", 0, 2f, 0);
		showList();

		assertEquals(List.of("prov Bebidas Sol", "prod Agua", "prod Limón", "prov Casa Pepe", "prod Pan"), rows());
		assertEquals("5.7 €", text(row(0), R.id.importe));
		assertEquals("4.5 €", text(row(3), R.id.importe));
		assertEquals("0.45 € /kg", text(row(1), R.id.precio));
	}

	@Test
	public void rowWithoutSupplierUuidIsGroupedUnderItsSupplierName() {
		AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		String casa = supplier("Casa Pepe", "pepe@casa.example", 0);
		item(casa, "Casa Pepe", "Pan", 3, 1.5f, 0);
		// An empty supplier uuid with a known supplier name: the first load must fill in Casa
		// Pepe's uuid, as the SQL check then confirms.
		String leche = item("", "Casa Pepe", "Leche", 2, 1f, 0);
		showList();
		assertEquals(casa, one("SELECT proveedoruuid FROM listacompra WHERE uuid='" + leche + "'"));

		// Reloaded so the repaired row joins the group, making the total 4.5 + 2 × 1 = 6.5.
		showList();
		assertEquals(List.of("prov Casa Pepe", "prod Leche", "prod Pan"), rows());
		assertEquals("6.5 €", text(row(0), R.id.importe));
	}

	@Test
	public void j17_searchShowsLocalThenOnlineProducts() {
		Home home = AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		ContentValues v = new ContentValues();
		v.put("uuid", UUID.randomUUID().toString());
		// The local product has an empty nombre1, so only nombre2 and its accent-free copy can
		// match the search text.
		v.put("nombre1", "");
		v.put("nombre2", "Puerro de casa");
		v.put("nombre2_sinacentos", "Puerro de casa");
		v.put("precio", 1f);
		v.put("activo", 1);
		Home.database.insert("productos", null, v);

		search(home, "puerro");

		// Each entry is "secondName isOnline": the local match must come before the online ones.
		assertEquals(List.of("Puerro de casa false", "Puerro manojo true", "Puerro oferta caja 10 manojos true"), products());
		assertEquals(View.VISIBLE, home.findViewById(R.id.listaProductosBusqueda).getVisibility());
	}

	@Test
	public void j18_addOnlineProductImportsItWithSupplierCategoryAndUnit() {
		Home home = AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		search(home, "tomate");

		addButton(0).performClick();
		// The add button opens a secondary popup; choosing its bulto option adds the product, and
		// the row appears asynchronously, hence the wait.
		Home.secondaryPopup.getContentView().findViewById(R.id.bulto).performClick();
		AppTestSupport.waitUntil("the list row", () -> count("SELECT * FROM listacompra") == 1);

		assertEquals("Huerta Leeks|caja|Verduras|1", one("SELECT proveedor||'|'||unidad||'|'||categoria||'|'||cantidad FROM listacompra"));
		assertEquals(1, count("SELECT * FROM proveedores p JOIN provsonlineimportados i ON i.uuidprovlocal=p.uuid WHERE i.idprovonline=1"));
		assertEquals(1, count("SELECT * FROM productos p JOIN prodsonlineimportados i ON i.uuidprodlocal=p.uuid WHERE i.idprodonline=1003"));
	}

	@Test
	public void j19_editQuantityInListWithDoneOrLeavingTheField() {
		Home home = AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		String sol = supplier("Bebidas Sol", "pedidos@bebidas-sol.example", 2);
		String agua = item(sol, "Bebidas Sol", "Agua", 10, 0.45f, 0);
		String limon = item(sol, "Bebidas Sol", "Limón", 2, 0.6f, 0);
		showList();

		// Position 1 is Agua, because adapter position 0 is the Bebidas Sol header row.
		enterQuantity(home, 1, "12");
		assertEquals("12", one("SELECT cantidad FROM listacompra WHERE uuid='" + agua + "'"));

		showList();
		EditText other = row(2).findViewById(R.id.cantidad);
		// Moving the focus from Limón's field (position 2) back to Agua's must save the typed 5
		// without any Done press.
		focus(home, other);
		other.setText("5");
		focus(home, row(1).findViewById(R.id.cantidad));
		assertEquals("5", one("SELECT cantidad FROM listacompra WHERE uuid='" + limon + "'"));
	}

	@Test
	public void j20_swipeLeftDeletesTheRow() {
		Home home = AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		String sol = supplier("Bebidas Sol", "pedidos@bebidas-sol.example", 2);
		String agua = item(sol, "Bebidas Sol", "Agua", 10, 0.45f, 0);
		item(sol, "Bebidas Sol", "Limón", 2, 0.6f, 0);
		showList();

		View row = row(1);
		// Touch goes down at x 150, moves to 60 and lifts at -80, a leftward drag of 230 px in
		// all, which must count as a swipe.
		touch(row, MotionEvent.ACTION_DOWN, 150);
		touch(row, MotionEvent.ACTION_MOVE, 60);
		touch(row, MotionEvent.ACTION_UP, -80);

		assertEquals(0, count("SELECT * FROM listacompra WHERE uuid='" + agua + "'"));
		// The delete must also be queued in sincrototal for syncing, and the actualizando
		// indicator must show.
		assertEquals(1, count("SELECT * FROM sincrototal WHERE accion='DELETE' AND uuidregistro='" + agua + "'"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.actualizando).getVisibility());
	}

	@Test
	public void quantityIsCappedAt9999AndZeroRemovesTheRow() {
		Home home = AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		String sol = supplier("Bebidas Sol", "pedidos@bebidas-sol.example", 2);
		String agua = item(sol, "Bebidas Sol", "Agua", 10, 0.45f, 0);
		String limon = item(sol, "Bebidas Sol", "Limón", 2, 0.6f, 0);
		showList();

		// Values above the cap are stored as 9999; a quantity of 0 deletes the row instead of
		// storing it.
		enterQuantity(home, 1, "15000");
		assertEquals("9999", one("SELECT cantidad FROM listacompra WHERE uuid='" + agua + "'"));

		showList();
		enterQuantity(home, 2, "0");
		assertEquals(0, count("SELECT * FROM listacompra WHERE uuid='" + limon + "'"));

		search(home, "cebolla");
		// A long click opens the quantity popup instead of adding straight away; the first add is
		// awaited because the row appears later.
		addButton(0).performLongClick();
		quantityPopup("12000");
		AppTestSupport.waitUntil("the capped quantity", () -> "9999".equals(one("SELECT cantidad FROM listacompra WHERE nombre1='HL-002'")));
		addButton(0).performLongClick();
		quantityPopup("0");
		assertEquals(0, count("SELECT * FROM listacompra WHERE nombre1='HL-002'"));
	}

	@Test
	public void quantityThatIsNoNumberChangesNothing() {
		Home home = AppTestSupport.logInWithSoundsLoaded("600000001", "puerro");
		String sol = supplier("Bebidas Sol", "pedidos@bebidas-sol.example", 2);
		String agua = item(sol, "Bebidas Sol", "Agua", 10, 0.45f, 0);
		showList();

		EditText quantity = row(1).findViewById(R.id.cantidad);
		focus(home, quantity);
		// A lone "." cannot be parsed as a quantity, so leaving the field must keep the stored 10.
		quantity.setText(".");
		quantity.clearFocus();
		assertEquals("10", one("SELECT cantidad FROM listacompra WHERE uuid='" + agua + "'"));

		shadowOf(home).setCurrentFocus(null); // no view holds the focus once the field lets it go
		search(home, "cebolla");
		touch(Home.searchResultsList, MotionEvent.ACTION_DOWN, 10);
		addButton(0).performLongClick();
		// An empty popup quantity must add nothing at all.
		quantityPopup("");
		assertEquals(0, count("SELECT * FROM listacompra WHERE nombre1='HL-002'"));
	}

	// ---------------------------------------------------------------- shared with OrdersTest

	/** A supplier row as the app stores it; an online one also gets its link to the catalogue id. */
	static String supplier(String name, String email, int onlineId) {
		// The uuid comes from the name, for example "Casa Pepe" becomes "prov-casa-pepe", so
		// calling twice with one name gives the same uuid.
		String uuid = "prov-" + name.toLowerCase().replace(' ', '-');
		ContentValues v = new ContentValues();
		v.put("uuid", uuid);
		v.put("nombre", name);
		v.put("email", email);
		Home.database.insert("proveedores", null, v);
		// An onlineId of 0 or less leaves the supplier purely local, with no provsonlineimportados
		// row.
		if (onlineId > 0) {
			v = new ContentValues();
			v.put("uuid", UUID.randomUUID().toString());
			v.put("idprovonline", onlineId);
			v.put("uuidprovlocal", uuid);
			v.put("tienefoto", "0");
			Home.database.insert("provsonlineimportados", null, v);
		}
		return uuid;
	}

	/** A list row (as synced from another device). */
	static String item(String supplierUuid, String supplierName, String name, float quantity, float price, int estado) {
		// Every row gets unit kg, an empty product uuid and nombre1 "R-" plus the name, which is
		// why prices read like "0.45 € /kg".
		String uuid = UUID.randomUUID().toString();
		ContentValues v = new ContentValues();
		v.put("uuid", uuid);
		v.put("proveedoruuid", supplierUuid);
		v.put("proveedor", supplierName);
		v.put("cantidad", quantity);
		v.put("productouuid", "");
		v.put("nombre1", "R-" + name);
		v.put("nombre2", name);
		v.put("unidad", "kg");
		v.put("precio", price);
		v.put("estado", estado);
		v.put("numpedido", "");
		Home.database.insert("listacompra", null, v);
		return uuid;
	}

	/** Reloads the list, as Home does when it comes back to it, and lays it out. */
	static void showList() {
		Home.listUpdater.loadItems();
		// Idling the main looper runs the work loadItems posted, so adapter items and child views
		// are current when the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListRowAdapter listAdapter() {
		// The list carries a header view, so its adapter is a HeaderViewListAdapter that must be
		// unwrapped to reach the ListRowAdapter.
		return (ListRowAdapter) ((HeaderViewListAdapter) Home.shoppingList.getAdapter()).getWrappedAdapter();
	}

	static List<String> rows() {
		List<String> l = new ArrayList<>();
		for (Object o : listAdapter().items) {
			ListRow r = (ListRow) o;
			// Supplier rows ("prov") report their supplier name and product rows ("prod") their
			// product name, e.g. "prov Casa Pepe", "prod Pan".
			l.add(r.type + " " + (r.type.equals("prov") ? r.supplierName : r.productName));
		}
		return l;
	}

	/** The view the list shows for a row of its adapter (the header spacer comes first). */
	static View row(int position) {
		ListView list = Home.shoppingList;
		// The child index counts header views and subtracts the first visible position: with one
		// header and the top in view, position 1 is child 2.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static void search(Home home, String text) {
		AppTestSupport.type(home, R.id.prod_campobuscar, text);
		// The search counts as finished once the footer is gone.
		AppTestSupport.waitUntil("the online results", () -> Home.searchFooter.getVisibility() == View.GONE);
	}

	private static List<String> products() {
		List<String> l = new ArrayList<>();
		for (Product p : Home.searchResultsProducts) {
			l.add(p.secondName + " " + p.isOnline);
		}
		return l;
	}

	private static View addButton(int position) {
		// Each call inflates a fresh row view with no recycled view, so clicks go to that new
		// view's button.
		return Home.searchResultsAdapter.getView(position, null, Home.searchResultsList).findViewById(R.id.botonAnadir);
	}

	private static void quantityPopup(String quantity) {
		View popup = Home.popupWindow.getContentView();
		AppTestSupport.type(popup, R.id.cantidad, quantity);
		popup.findViewById(R.id.anadircant).performClick();
	}

	/** Gives the field the focus, as a tap does (Robolectric keeps the activity's focus apart). */
	/** Types a quantity in a list row and presses Done. */
	private static void enterQuantity(Home home, int position, String text) {
		EditText quantity = row(position).findViewById(R.id.cantidad);
		focus(home, quantity);
		quantity.setText(text);
		// Sends Done straight to the field's editor action handling, as the keyboard's Done key
		// would.
		quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	private static void focus(Home home, View field) {
		field.requestFocus();
		// Records the field as the activity's focus too, so a later focus change away from it
		// looks like a real one.
		shadowOf(home).setCurrentFocus(field);
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal and y is fixed at 10; only x and the action vary
		// between calls.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, 10, 0);
		view.dispatchTouchEvent(e);
		// The event came from the MotionEvent pool, so it goes back once dispatched.
		e.recycle();
	}
}
