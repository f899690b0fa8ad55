/*
 * Checks the app's synchronisation against the stub server that StubServerTest provides. Local
 * changes are logged in sincrototal, uploaded, and removed only after an OK reply, and the
 * movements the server sends back are applied to the local tables. The app keeps its sync state in
 * statics, so @Before resets those flags and the "servidor" system property before every test. A
 * second account of the same restaurant is played by posting straight to the sync endpoint. A
 * throwaway HttpServer takes the stub's place when a test needs a fixed, failing or held reply.
 * Lists are compared as sorted "uuid name quantity" strings, so row order never matters.
 */
package com.soltebex.shoppingleeks;

import static com.soltebex.shoppingleeks.AppTestSupport.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class SyncTest extends StubServerTest {

	/**
	 * The body the fake server sends for every request. Tests assign it after fakeServer() and
	 * before the call that reaches the server.
	 */
	private static String reply;
	// The fake server holds each answer until this is counted down, and counts the requests.
	private static CountDownLatch held;
	/**
	 * Incremented as each request arrives, before the handler waits on held, so a request is
	 * counted even while its answer is still held.
	 */
	private static final AtomicInteger requests = new AtomicInteger();

	@Before
	public void resetTheSyncState() {
		// A flag left true by an earlier test would look like a sync already running. The alarm
		// test shows that a running sync stops a second one from starting.
		Home.syncInProgress = false;
		Home.userLogin = "";
		compruebaSegundoPlano.syncRunning = false;
		// fakeServer() points the app at itself, so every test starts pointing back at the stub.
		System.setProperty("servidor", server.url());
		// A latch at zero lets the fake server answer at once. Tests that need a pending reply
		// replace it with a latch of one.
		held = new CountDownLatch(0);
		requests.set(0);
	}

	// The other device of the restaurant (Luis) talks to the server directly: the app keeps its state in statics,
	// one preferences file and one database file, so two devices can't run side by side in one process.
	private static JSONObject otherDevice(String accion, JSONObject movimientos) throws Exception {
		// The request names the other user (34600000002), the action and timestamp 0. The whole
		// JSON reply is handed back to the caller.
		JSONObject datos = new JSONObject().put("usuario", "34600000002").put("accion", accion).put("timestamp", 0);
		if (movimientos != null) {
			datos.put("movimientos", movimientos);
		}
		List<BasicNameValuePair> form = new ArrayList<>();
		form.add(new BasicNameValuePair("datos", datos.toString()));
		// The JSON goes in the single form field "datos" to the same sync endpoint the app uses.
		return new JSONObject(new HttpPoster().postForm(server.url() + "/app/sincrototal600.php", form));
	}

	private static void otherDeviceAdds(String uuid, String nombre) throws Exception {
		ContentValues theirs = listItem(uuid, nombre);
		// Builds one movement: every column of the list row, plus the action INSERT and the
		// current time.
		JSONObject row = new JSONObject().put("timestamp", System.currentTimeMillis()).put("accion", "INSERT");
		for (String key : theirs.keySet()) {
			row.put(key, theirs.get(key));
		}
		otherDevice("SUBIRMOVIMIENTOS", new JSONObject().put("listacompra", new JSONArray().put(row)));
	}

	private static TreeSet<String> serverList() throws Exception {
		// IMPORTARTODO returns the server's full state under "datos"; only its listacompra rows
		// are read.
		JSONArray rows = otherDevice("IMPORTARTODO", null).getJSONObject("datos").getJSONArray("listacompra");
		TreeSet<String> list = new TreeSet<>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject r = rows.getJSONObject(i);
			// Each key looks like "lista-ok Patata 2", the same form localList builds, so the two
			// TreeSets can be compared with equals.
			list.add(r.getString("uuid") + " " + r.getString("nombre2") + " " + r.getInt("cantidad"));
		}
		return list;
	}

	private static TreeSet<String> localList(SQLiteDatabase db) {
		TreeSet<String> list = new TreeSet<>();
		// Reads the same three columns that serverList reads, so both sides produce matching keys.
		Cursor c = db.rawQuery("SELECT uuid, nombre2, cantidad FROM listacompra", null);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			list.add(c.getString(0) + " " + c.getString(1) + " " + c.getInt(2));
		}
		c.close();
		return list;
	}

	/**
	 * Every item has quantity 2 and an empty supplier. That is why the assertions expect keys
	 * ending in " 2".
	 */
	private static ContentValues listItem(String uuid, String nombre) {
		ContentValues cv = new ContentValues();
		cv.put("uuid", uuid);
		cv.put("proveedoruuid", "");
		cv.put("proveedor", "");
		cv.put("cantidad", 2);
		cv.put("nombre1", nombre);
		cv.put("nombre2", nombre);
		cv.put("estado", 0);
		return cv;
	}

	/** A list item added on this device, as the list screens do: the row and its entry in sincrototal. */
	private static void addToList(String uuid, String nombre) {
		Home.database.insert("listacompra", null, listItem(uuid, nombre));
		// Without this log entry the row would stay on this device only, because uploads send what
		// sincrototal lists.
		SyncManager.recordChange("INSERT", "listacompra", uuid);
	}

	/**
	 * Expects a query that returns at least one row with an integer in its first column, such as
	 * count(*).
	 */
	private static int count(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** A server that answers every request with the text in reply. */
	private static HttpServer fakeServer() throws Exception {
		// Port 0 lets the system choose a free port. The chosen port is read back below to build
		// the URL.
		HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Each request gets its own thread. A request held on the latch therefore doesn't keep a
		// later one from being counted.
		fake.setExecutor(Executors.newCachedThreadPool());
		fake.createContext("/", exchange -> {
			requests.incrementAndGet();
			try {
				// If the latch is never counted down, the wait gives up after five seconds and the
				// reply is sent anyway, so a failing test can't hang here.
				held.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		fake.start();
		// From now on the app talks to this server. Callers set the property back to server.url(),
		// and @Before does so too.
		System.setProperty("servidor", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + fake.getAddress().getPort());
		return fake;
	}

	@Test
	public void twoDevicesOfOneRestaurantEndWithTheSameList() throws Exception {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		// The other device's item reaches the server before this device syncs, so the sync has to
		// bring it down as well as push the local one.
		otherDeviceAdds("lista-luis", "Cebolla");
		addToList("lista-ana", "Puerro");
		byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
		new File(Home.userPhotosDir).mkdirs();
		Files.write(new File(Home.userPhotosDir, "prod-foto.jpg").toPath(), photo);
		// The photo is logged as a FOTO change of a productos row. Its file is named after that
		// uuid in userPhotosDir.
		SyncManager.recordChange("FOTO", "productos", "prod-foto");

		// Waits for three things: the log is empty, the other device's row has arrived, and the
		// notifications badge is showing.
		AppTestSupport.waitUntil("the sync", () -> count(Home.database, "SELECT count(*) FROM sincrototal") == 0
				&& count(Home.database, "SELECT count(*) FROM listacompra WHERE uuid='lista-luis'") == 1
				&& home.findViewById(R.id.alertnotificaciones).getVisibility() == View.VISIBLE);
		assertEquals(serverList(), localList(Home.database));
		assertTrue(localList(Home.database).contains("lista-ana Puerro 2"));
		// The photo is read back as the other user. The check passes only if the upload reached
		// the server and the restaurant's other account can see it.
		try (InputStream in = new URL(server.url() + "/app/fotosusuarios450.php?usuario=34600000002&dameuuid=prod-foto").openStream()) {
			assertArrayEquals(photo, in.readAllBytes());
		}
	}

	@Test
	public void aChangeLeavesTheLogOnlyAfterTheServersOk() throws Exception {
		Home home = AppTestSupport.homeOfALoggedInAccount(false);
		addToList("lista-ok", "Patata");
		HttpServer fake = fakeServer();
		// An ERROR reply must leave the log entry in place.
		reply = "{\"respuesta\":\"ERROR\",\"timestamp\":1}";
		SyncManager.uploadChanges(home);
		assertEquals(1, count(Home.database, "SELECT count(*) FROM sincrototal"));
		// With the server stopped the request fails outright, and the entry must still remain.
		fake.stop(0);
		SyncManager.uploadChanges(home);
		assertEquals(1, count(Home.database, "SELECT count(*) FROM sincrototal"));

		// Only the stub's OK reply clears the entry, and the row then shows up on the server.
		System.setProperty("servidor", server.url());
		SyncManager.uploadChanges(home);
		assertEquals(0, count(Home.database, "SELECT count(*) FROM sincrototal"));
		assertTrue(serverList().contains("lista-ok Patata 2"));
	}

	@Test
	public void movementsAreAppliedOnlyToTheSyncedTables() throws Exception {
		Home home = AppTestSupport.homeOfALoggedInAccount(false);
		HttpServer fake = fakeServer();
		// The reply carries timestamp 5 and movements for two tables, with every value as a
		// string. The cuentas row must be ignored and the listacompra row applied.
		reply = "{\"respuesta\":\"OK\",\"timestamp\":5,\"movimientos\":{"
				+ "\"cuentas\":[{\"uuid\":\"c-1\",\"eliminado\":\"0\",\"nombreres\":\"Intruso\"}],"
				+ "\"listacompra\":[{\"uuid\":\"lista-srv\",\"eliminado\":\"0\",\"nombre1\":\"Ajo\",\"nombre2\":\"Ajo\",\"cantidad\":\"3\",\"estado\":\"0\"}]}}";
		try {
			SyncManager.uploadChanges(home);
		} finally {
			fake.stop(0);
			System.setProperty("servidor", server.url());
		}
		assertEquals(0, count(Home.database, "SELECT count(*) FROM cuentas WHERE nombreres='Intruso'"));
		assertTrue(localList(Home.database).contains("lista-srv Ajo 3"));
		// The timestamp from the reply is stored as timeStampServ.
		assertEquals(5, prefs().getLong("timeStampServ", 0));
	}

	@Test
	public void resumeUpgradesTheDatabaseAndCleansOrphanSuppliers() throws Exception {
		// The server already holds this item before login, so the import that follows must bring
		// it into the local list.
		otherDeviceAdds("lista-importada", "Pimiento");
		AppTestSupport.logIn("600000001", "puerro");
		Home.database.insert("listacompra", null, listItem("lista-local", "Sal"));
		// Recreates notificacionespush without idproducto, finicio and ffin. The query further
		// down fails unless the upgrade adds those columns back.
		Home.database.execSQL("DROP TABLE notificacionespush");
		Home.database.execSQL("CREATE TABLE notificacionespush (id integer PRIMARY KEY AUTOINCREMENT NOT NULL, "
				+ "timestamp long, usuario text, leido integer DEFAULT 0, tipo TEXT, titulo TEXT, texto TEXT)");
		// Marks both upgrades as pending, so starting Home has to run them.
		prefs().edit().putString("actualizacion60", "no").putString("actualizacion61", "no").commit();

		ActivityController<Home> home = Robolectric.buildActivity(Home.class, new Intent(RuntimeEnvironment.getApplication(), Home.class)).setup();
		AppTestSupport.waitUntil("the update", () -> "ok".equals(prefs().getString("actualizacion60", "")));
		assertEquals("Actualizado correctamente", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("ok", prefs().getString("actualizacion60", ""));
		assertEquals("ok", prefs().getString("actualizacion61", ""));
		// rawQuery throws if any of the three columns is missing, so closing the cursor is the
		// whole check.
		Home.database.rawQuery("SELECT idproducto, finicio, ffin FROM notificacionespush", null).close();
		// lista-local was never logged, so it isn't on the server. For the lists to be equal, that
		// row must have been dropped and the list reimported.
		assertEquals(serverList(), localList(Home.database));
		assertTrue(localList(Home.database).contains("lista-importada Pimiento 2"));

		// These three rows form a chain: an imported supplier points to local supplier prov-ido,
		// which is never inserted. A product refers to that supplier, and an import row refers to
		// the product. The cleanup on resume must remove all three.
		Home.database.execSQL("INSERT INTO provsonlineimportados (uuid, idprovonline, uuidprovlocal) VALUES (?, ?, ?)", new Object[] {"pi-1", "7", "prov-ido"});
		Home.database.execSQL("INSERT INTO productos (uuid, proveedoruuid, nombre1) VALUES (?, ?, ?)", new Object[] {"prod-huerfano", "prov-ido", "X"});
		Home.database.execSQL("INSERT INTO prodsonlineimportados (uuid, idprodonline, uuidprodlocal) VALUES (?, ?, ?)", new Object[] {"pdi-1", "70", "prod-huerfano"});
		// Resuming shows a dialog while the cleanup runs; the test waits for that dialog to close.
		home.pause().resume();
		Dialog cleaning = ShadowDialog.getLatestDialog();
		assertTrue(cleaning.isShowing());
		AppTestSupport.waitUntil("the cleanup", () -> !cleaning.isShowing());
		// Adds the three counts into one value, so a leftover row in any of the tables makes it
		// non-zero.
		assertEquals(0, count(Home.database, "SELECT (SELECT count(*) FROM provsonlineimportados) + (SELECT count(*) FROM prodsonlineimportados)"
				+ " + (SELECT count(*) FROM productos WHERE uuid='prod-huerfano')"));
	}

	@Test
	public void theUpgradeShowsItsProgressWhileTheCatalogueLoads() throws Exception {
		AppTestSupport.homeOfALoggedInAccount(false);
		prefs().edit().putString("actualizacion60", "no").commit();
		HttpServer fake = fakeServer();
		// Holding the reply keeps the catalogue load pending, so the progress dialog can be seen
		// before the load ends.
		reply = "{}";
		held = new CountDownLatch(1);
		try {
			Robolectric.buildActivity(Home.class, new Intent(RuntimeEnvironment.getApplication(), Home.class)).setup();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress instanceof ProgressDialog && progress.isShowing());
			held.countDown();
			AppTestSupport.waitUntil("the update", () -> !progress.isShowing());
		} finally {
			// Counting down a latch already at zero does nothing. This call still frees the server
			// thread if an assertion failed before the first countDown.
			held.countDown();
			fake.stop(0);
		}
	}

	@Test
	public void anAlarmDuringARunningSyncStartsNoOtherSync() throws Exception {
		AppTestSupport.homeOfALoggedInAccount(false);
		// With no screen in front, the broadcast takes the background sync path.
		Home.isForeground = false;
		HttpServer fake = fakeServer();
		reply = "{\"respuesta\":\"OK\",\"timestamp\":1}";
		held = new CountDownLatch(1);
		Application app = RuntimeEnvironment.getApplication();
		try {
			app.sendBroadcast(new Intent(app, compruebaSegundoPlano.class));
			// The first sync is now stuck waiting for its held reply.
			AppTestSupport.waitUntil("the sync", () -> requests.get() == 1);
			app.sendBroadcast(new Intent(app, compruebaSegundoPlano.class));
			ShadowLooper.idleMainLooper();
			// Gives a second sync, if one were started, time to reach the server. The count must
			// stay at one.
			Thread.sleep(300);
			assertEquals(1, requests.get());
		} finally {
			held.countDown();
			// The first sync is let finish before the server stops, so it can't spill into the
			// next test.
			AppTestSupport.waitUntil("the sync to end", () -> !compruebaSegundoPlano.syncRunning);
			fake.stop(0);
		}
	}

	@Test
	public void theTokenIsSentWhenRefreshedAndAfterEachLogin() throws Exception {
		AppTestSupport.logIn("600000001", "puerro");
		// Starting the service makes it handle a token refresh. It stores the token and sends it
		// to the server.
		Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
		String token = FirebaseInstanceId.getInstance().getToken();
		assertEquals(token, prefs().getString("firebaseToken", ""));
		// The server keeps tokens per user, keyed by deviceID.
		AppTestSupport.waitUntil("the token", () -> token.equals(server.tokens("34600000001").get(prefs().getString("deviceID", ""))));

		// Logging out and in as another account must resend the same token, this time under the
		// new user, with no refresh in between.
		prefs().edit().remove("usuario").commit();
		AppTestSupport.reset();
		AppTestSupport.logIn("600000002", "cebolla");
		assertEquals(token, server.tokens("34600000002").get(prefs().getString("deviceID", "")));
	}

	@Test
	public void aPushMessageIsOnlyLogged() {
		MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
		// A message with data and a notification logs three lines. A message with neither logs
		// only its sender.
		service.deliver(new RemoteMessage("pedidos", Map.of("numpedido", "P-7"), new RemoteMessage.Notification("Su pedido ha salido")));
		service.deliver(new RemoteMessage("avisos", Map.of(), null));
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Firebase")) {
			logged.add(item.msg);
		}
		assertEquals(List.of("From: pedidos", "Message data payload: {numpedido=P-7}", "Message Notification Body: Su pedido ha salido",
				"From: avisos"), logged);
	}

	@Test
	public void afterARebootTheAlarmUploadsTheChangesInTheBackground() throws Exception {
		AppTestSupport.logIn("600000001", "puerro");
		addToList("lista-reinicio", "Ajo");
		// A reboot: a new process, with no screen and no open database.
		Home.isForeground = false;
		AppTestSupport.reset();
		Application app = RuntimeEnvironment.getApplication();
		// Boot must schedule a repeating alarm even though no screen has been opened.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(120000, alarm.getIntervalMs());

		// Firing the alarm by hand runs the background sync in the rebooted, screenless state.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		AppTestSupport.waitUntil("the background sync", () -> !compruebaSegundoPlano.syncRunning);
		assertTrue(serverList().contains("lista-reinicio Ajo 2"));
		// Opens a new helper, because the reset left Home's database closed.
		SQLiteDatabase db = new ShoppingDatabaseHelper(app).getReadableDatabase();
		assertEquals(0, count(db, "SELECT count(*) FROM sincrototal"));
	}
}
