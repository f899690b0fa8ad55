package com.soltebex.shoppingleeks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
	public void launchWithoutAccountOpensLogin() {
		Activity first = AppTestSupport.launch();
		assertTrue(first instanceof Splash_Registro);
	}

	@Test
	public void logInImportsTheDataAndOpensHome() {
		Home home = AppTestSupport.logIn("600000001", "puerro");
		assertEquals("34600000001", home.getSharedPreferences(Home.prefsFileName, 0).getString("usuario", ""));
	}
}
