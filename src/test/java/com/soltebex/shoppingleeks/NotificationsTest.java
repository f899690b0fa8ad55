/*
 * Drives the notifications popup and the automatic-list notice from a logged-in Home. Each test
 * logs in and then works through Home's static popupWindow, notificationAlert, soundPool and
 * listUpdater, checking the rows the popup builds from the notificacionespush table and from the
 * server's answers. The Before method clears popupWindow so that a popup left by an earlier test
 * cannot satisfy a wait.
 */
package com.soltebex.shoppingleeks;

import static com.soltebex.shoppingleeks.AppTestSupport.count;
import static com.soltebex.shoppingleeks.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NotificationsTest extends StubServerTest {

	@Before
	public void forgetThePopup() {
		Home.popupWindow = null;
	}

	@Test
	public void notificationsAreDownloadedShownMarkedReadAndAnOfferOpensItsSheet() throws Exception {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		// The alert is made visible first so the test can see that opening the list hides it.
		Home.notificationAlert.setVisibility(View.VISIBLE);
		home.findViewById(R.id.menu_notificaciones).performClick();
		View popup = Home.popupWindow.getContentView();
		assertTrue(Home.popupWindow.isShowing());
		// The popup shows at once while the download runs; cargando going GONE marks the rows as
		// filled in.
		AppTestSupport.waitUntil("the notifications", () -> popup.findViewById(R.id.cargando).getVisibility() == View.GONE);
		LinearLayout rows = popup.findViewById(R.id.lalista);
		assertEquals(2, rows.getChildCount());
		// Rows are found by title rather than position, since their order is not asserted.
		View offer = row(rows, "Oferta de puerros"), notice = row(rows, "Bienvenida");
		assertEquals(View.VISIBLE, offer.findViewById(R.id.botonver).getVisibility());
		assertEquals(View.GONE, notice.findViewById(R.id.botonver).getVisibility());
		assertEquals(View.GONE, notice.findViewById(R.id.fotoprod).getVisibility());
		assertEquals("Ya puede hacer pedidos desde la app", text(notice, R.id.textocompleto));
		// Both downloaded notifications are stored for this user and marked read (leido = 1) once
		// shown.
		assertEquals(2, count("SELECT * FROM notificacionespush WHERE usuario = '34600000001' AND leido = 1"));
		assertEquals(View.GONE, Home.notificationAlert.getVisibility());

		// The sheet files a catalogue product under the catalogue's supplier (online id 0), imported with the first one added.
		ShoppingListManager.insertOnlineSupplier(new JSONObject().put("nombre", "Huerta Leeks").put("tienefoto", "1"), 0, "prov-catalogo");
		offer.performClick();
		// Home.popupWindow is read again on every poll, so the wait also succeeds if the sheet is
		// shown in a new popup.
		AppTestSupport.waitUntil("the product sheet", () -> Home.popupWindow.getContentView().findViewById(R.id.fichaProducto) != null);
		assertTrue(Home.popupWindow.isShowing());
	}

	@Test
	public void offlineTheStoredNotificationsShowAndAnExpiredOfferOpensNothing() {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		// Times are in seconds, with 86400 to a day: the offer ran from 20 days ago to 2 days ago,
		// so it has ended, and it arrived 10 days ago.
		long now = System.currentTimeMillis() / 1000;
		ContentValues row = new ContentValues();
		row.put("usuario", "34600000001");
		row.put("titulo", "Oferta pasada");
		row.put("tipo", "OFERTA");
		row.put("leido", 0);
		row.put("timestamp", now - 10 * 86400);
		row.put("idproducto", 1007);
		row.put("finicio", now - 20 * 86400);
		row.put("ffin", now - 2 * 86400);
		Home.database.insert("notificacionespush", null, row);
		// With no active network only the row inserted above can be shown.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		home.findViewById(R.id.menu_notificaciones).performClick();
		// One idle is enough here, as no download is waited for.
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout rows = Home.popupWindow.getContentView().findViewById(R.id.lalista);
		assertEquals(1, rows.getChildCount());
		View expired = rows.getChildAt(0);
		assertEquals(View.VISIBLE, expired.findViewById(R.id.caducado).getVisibility());
		assertEquals(View.GONE, expired.findViewById(R.id.botonver).getVisibility());
		assertFalse(expired.hasOnClickListeners());
		// The shown row is marked read even without a network.
		assertEquals(1, count("SELECT * FROM notificacionespush WHERE leido = 1"));
	}

	@Test
	public void automaticListNoticeShowsOnceAndTheOptOutReachesTheServer() {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		SharedPreferences prefs = home.getSharedPreferences(Home.prefsFileName, 0);
		// notificarIA asks for the notice and notificacionIA is its text; the next loadItems call
		// shows it.
		prefs.edit().putBoolean("notificarIA", true).putString("notificacionIA", "Su lista automática está lista").commit();
		shadowOf(Home.soundPool).notifyResourceLoaded(R.raw.ia, true); // as a device reports once the sounds load
		Home.listUpdater.loadItems();
		View notice = shownAiPopup();
		assertEquals("Su lista automática está lista", text(notice, R.id.textonotificacion));
		assertEquals(View.VISIBLE, notice.findViewById(R.id.textoinicial).getVisibility());
		assertTrue(shadowOf(Home.soundPool).wasResourcePlayed(R.raw.ia));
		// The flag is cleared once the notice is shown, so it shows once until set again.
		assertFalse(prefs.getBoolean("notificarIA", true));
		notice.findViewById(R.id.noloquiero).performClick();
		assertEquals(View.VISIBLE, notice.findViewById(R.id.notifcancelar).getVisibility());
		notice.findViewById(R.id.cancelarlo).performClick();
		// Cancelling calls the server, and notifcancelado appears once the answer comes back.
		AppTestSupport.waitUntil("the opt-out", () -> notice.findViewById(R.id.notifcancelado).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, notice.findViewById(R.id.botoncerrar).getVisibility());

		notice.findViewById(R.id.cerrar).performClick();
		// The flag is set again by hand to show the notice a second time; this time textoinicial
		// stays hidden.
		prefs.edit().putBoolean("notificarIA", true).commit();
		Home.listUpdater.loadItems();
		View again = shownAiPopup();
		assertEquals(View.GONE, again.findViewById(R.id.textoinicial).getVisibility());
		// A login the stub backend answers with an error makes the opt-out fail, which closes the
		// popup and shows an error toast.
		Home.userLogin = "34699999999";
		again.findViewById(R.id.noloquiero).performClick();
		again.findViewById(R.id.cancelarlo).performClick();
		AppTestSupport.waitUntil("the error", () -> !Home.popupWindow.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ha ocurrido algún error"));
		// Home.userLogin is static, so the real login is put back for later tests; this line is
		// skipped if an assertion above fails.
		Home.userLogin = "34600000001";
	}

	private static View shownAiPopup() {
		// The noloquiero button tells the notice apart from other popups shown in
		// Home.popupWindow.
		AppTestSupport.waitUntil("the notice", () -> Home.popupWindow != null && Home.popupWindow.isShowing()
				&& Home.popupWindow.getContentView().findViewById(R.id.noloquiero) != null);
		return Home.popupWindow.getContentView();
	}

	private static View row(LinearLayout rows, String title) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (title.equals(text(row, R.id.titulo))) {
				return row;
			}
		}
		// Failing here names the title that no row carried.
		throw new AssertionError("no row " + title);
	}
}
