/*
 * Drives the app through Robolectric for the job tests. startServer points the app at a stub
 * backend, and waitUntil pumps the main looper while the app's own threads finish. launch, logIn
 * and follow each start the next screen from the intent the previous one fired, in the order a
 * user would see the screens. count and one read Home.database, which reset clears, so they need a
 * Home started after reset.
 */
package com.soltebex.shoppingleeks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Shared by the job tests: the stub server, waiting on the app's worker threads, and logging in through the app. */
final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the stub backend on a free port and points the app at it. */
	static StubServer startServer() throws IOException {
		StubServer server = StubServer.start(0);
		System.setProperty("servidor", server.url());
		return server;
	}

	/** Runs the main looper until the condition holds, while the app's threads work; fails after 10 s. */
	static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline uses the wall clock, not Robolectric's clock, because idleFor moves only
		// the fake main-looper time while the worker threads run in real time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each pass runs 10 ms of queued main-looper work, so anything the workers post back
			// to the UI thread is delivered before the condition is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition that came true on the last pass still
			// succeeds.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				// The real sleep gives the worker threads time to run between passes; an interrupt
				// becomes a test failure.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * setup takes the activity through create, start, resume and visible, so its views are laid
	 * out as on a launched screen.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** The activity that the given one started last, or null. */
	static Intent started(Activity activity) {
		// Peeking leaves the intent queued, so waiting on it does not use it up;
		// getNextStartedActivity takes it later.
		return shadowOf(activity).peekNextStartedActivity();
	}

	static void type(Activity activity, int id, String text) {
		type(activity.getWindow().getDecorView(), id, text);
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Forgets the database that an earlier test opened (each test has new files). */
	static void reset() {
		Home.dbHelper = null;
		Home.database = null;
	}

	/** Starts the launcher and returns the screen it goes on to. */
	static Activity launch() {
		Splash splash = start(Splash.class, new Intent(RuntimeEnvironment.getApplication(), Splash.class));
		waitUntil("the launcher to go on", () -> started(splash) != null);
		// Taking the intent off the queue here means a later started call sees only what the next
		// screen starts.
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Home is chosen when the target class name ends in .Home, the registration screen
		// otherwise; logIn casts the result, so it needs the launcher to pick registration.
		if (next.getComponent().getClassName().endsWith(".Home")) {
			return start(Home.class, next);
		}
		return start(Splash_Registro.class, next);
	}

	/** Logs in on the login screen, as a user does, and returns the Home it opens (with its data imported). */
	static Home logIn(String phone, String password) {
		Splash_Registro registro = (Splash_Registro) launch();
		registro.findViewById(R.id.bident).performClick();
		// The country code is filled in when the panel is first laid out.
		waitUntil("the country", () -> ((EditText) registro.findViewById(R.id.idpaisident)).length() > 0);
		type(registro, R.id.ident_email, phone);
		type(registro, R.id.ident_clave, password);
		registro.findViewById(R.id.okident).performClick();
		// The login answer arrives from another thread, so the wait is on the intent that starts
		// Home rather than on a view.
		waitUntil("Home to open", () -> shadowOf(registro).peekNextStartedActivity() != null);
		Intent home = shadowOf(registro).getNextStartedActivity();
		return start(Home.class, home);
	}

	/** Home of the seed's first account, logged in earlier: no login screen and no data import. */
	static Home homeOfALoggedInAccount(boolean justRegistered) {
		// commit, not apply, so the stored login is on disk before Home starts.
		prefs().edit().putString("usuario", "34600000001").putBoolean("usuarioConPrefijo", true).commit();
		return start(Home.class, new Intent(RuntimeEnvironment.getApplication(), Home.class).putExtra("recienregistrado", justRegistered));
	}

	/** Logs in and lets the app's sounds finish loading, as they do on a device. */
	static Home logInWithSoundsLoaded(String phone, String password) {
		Home home = logIn(phone, password);
		// The shadow sound pool reports no load by itself, so the test reports bip as loaded
		// successfully.
		shadowOf(Home.soundPool).notifyResourceLoaded(R.raw.bip, true);
		return home;
	}

	/** Waits for the screen the given one opens next, checks that it is the given type and starts it. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		waitUntil("a screen to open", () -> started(from) != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	static AlertDialog waitForPinDialog() {
		// Another alert dialog may be the latest one first, so its title is also compared with the
		// pintitulo string.
		waitUntil("the PIN dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& text(R.string.pintitulo).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The PIN field is the first child of the dialog's custom view, so this relies on that layout;
	 * the positive button then submits.
	 */
	static void enterPin(AlertDialog pinDialog, String pin) {
		((EditText) ((ViewGroup) shadowOf(pinDialog).getView()).getChildAt(0)).setText(pin);
		pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static void waitForToast(String text) {
		waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Home.prefsFileName, 0);
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The number of rows the query gives. */
	static int count(String sql) {
		// Counts the returned rows, so pass SELECT * with a WHERE; SELECT COUNT(*) would always
		// give 1.
		Cursor c = Home.database.rawQuery(sql, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** The first column of the query's first row, or null. */
	static String one(String sql, String... args) {
		Cursor c = Home.database.rawQuery(sql, args);
		// args fill the ? placeholders in order; the value is read as text.
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	/** A content provider of another app that only answers queries; the rest does nothing. */
	abstract static class ReadOnlyProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Subclasses that answer queries override this; here every query gives null.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
