/*
 * Drives the home screen's side menu on a logged-in account: opening it and closing it from the
 * overlay, its link rows and share entry, and the tutorial popup shown after registration. Home
 * keeps the menu flag and the popup in static fields that outlive any one activity. The @Before
 * step resets them so each test starts with a closed menu and no popup. The server and a fresh
 * database come from StubServerTest.
 */
package com.soltebex.shoppingleeks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class SideMenuTest extends StubServerTest {

	@Before
	public void closeTheMenu() {
		// Without this reset, a menu left open by an earlier test would make the later assertTrue
		// pass on its own. A stale popup could also be read as a new one, where reading null now
		// fails the test.
		Home.sideMenuOpen = false;
		Home.popupWindow = null;
	}

	@Test
	public void theMenuButtonOpensTheMenuAndTheOverlayClosesIt() {
		Home home = AppTestSupport.homeOfALoggedInAccount(false);
		home.findViewById(R.id.menuhome).performClick();
		assertTrue(Home.sideMenuOpen);
		assertEquals(View.VISIBLE, home.findViewById(R.id.menulateral).getVisibility());
		home.findViewById(R.id.oscurecer).performClick();
		// The close only finishes once queued main-looper work has run. A second of idle time lets
		// it finish before visibilities are checked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(Home.sideMenuOpen);
		assertEquals(View.GONE, home.findViewById(R.id.menulateral).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.oscurecer).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.menu_catalogo).getVisibility());
	}

	@Test
	public void eachLinkOpensItsAddressAndRecommendSharesTheApp() {
		Home home = AppTestSupport.homeOfALoggedInAccount(false);
		Set<String> addresses = new HashSet<>();
		// Each row must start a VIEW intent whose address begins with http. Collecting the
		// addresses in a set and expecting a size of 4 proves no two rows share an address.
		for (int row : new int[] {R.id.menu_webfaqs, R.id.menu_youtube, R.id.menu_twitter, R.id.menu_primerpedido}) {
			home.findViewById(row).performClick();
			Intent view = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertTrue(view.getDataString().startsWith("http"));
			addresses.add(view.getDataString());
		}
		assertEquals(4, addresses.size());
		home.findViewById(R.id.menu_recomendar).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real SEND intent in EXTRA_INTENT. Its text only has to begin with
		// recomendar_texto, so more text may follow.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(home.getString(R.string.recomendar_texto)));
	}

	@Test
	public void theTutorialAfterRegistrationClosesOrGoesToDeliveryNotes() {
		AppTestSupport.homeOfALoggedInAccount(true);
		// 100 ms of main-looper time lets Home post the tutorial before Home.popupWindow is read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		PopupWindow tutorial = Home.popupWindow;
		assertTrue(tutorial.isShowing());
		tutorial.getContentView().findViewById(R.id.noquieroahora).performClick();
		assertFalse(tutorial.isShowing());

		// A second Home shows its own popup and overwrites the static field, so Home.popupWindow
		// is read again rather than the tutorial closed above.
		Home home = AppTestSupport.homeOfALoggedInAccount(true);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Home.popupWindow.getContentView().findViewById(R.id.iraAlbaranes).performClick();
		assertFalse(Home.popupWindow.isShowing());
		// The other button must both dismiss the popup and start the delivery-note photo screen.
		assertEquals(hacerFotoAlbaran.class.getName(), AppTestSupport.started(home).getComponent().getClassName());
	}
}
