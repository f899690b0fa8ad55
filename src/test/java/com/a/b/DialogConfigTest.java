/*
 * Runs r's JSON helpers under Robolectric, which provides the platform org.json classes, and
 * asserts what they return.
 */
package com.a.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogConfigTest {

	@Test
	public void parsesNameUrlAndVersions() throws Exception {
		r config = r.access$000(new JSONObject("{\"name\":\"share|native\",\"url\":\"https://example.com/x\",\"versions\":[3,\"5\",\"x\"]}"));
		assertEquals("share", config.a());
		assertEquals("native", config.b());
		// [3,"5","x"] must give 3, 5, -1: the string "5" counts as a number and "x" becomes -1.
		assertArrayEquals(new int[]{3, 5, -1}, r.a(new JSONArray("[3,\"5\",\"x\"]")));
		// A name with no bar and a name with nothing before the bar must both give null.
		assertNull(r.access$000(new JSONObject("{\"name\":\"no-separator\"}")));
		assertNull(r.access$000(new JSONObject("{\"name\":\"|native\"}")));
	}
}
