/*
 * The Before method starts a stub server and clears Home's static database fields before each
 * test, and the After method stops that server; subclasses reach it through the server field.
 */
package com.soltebex.shoppingleeks;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Job tests that change the stub backend's state (orders, lists, unlocks): a new backend and a new database for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class FreshStubServerTest {

	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startServer();
		AppTestSupport.reset();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
