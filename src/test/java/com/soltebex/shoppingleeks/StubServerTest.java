/*
 * The server lives in a static field that subclasses read as server. It is set in @BeforeClass
 * before any per-test reset runs, and stopped once after the class's last test.
 */
package com.soltebex.shoppingleeks;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Job tests against one stub backend per class; each test starts with a new database. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {

	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppTestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void forgetTheDatabase() {
		AppTestSupport.reset();
	}
}
