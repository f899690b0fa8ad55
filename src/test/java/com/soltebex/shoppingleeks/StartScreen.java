/*
 * Prints, for a person to read, the text of the first screen the launcher opens. The try/finally
 * stops the stub server even if launching throws.
 */
package com.soltebex.shoppingleeks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The start command (README "Start"): starts the stub server, starts the launcher with servidor pointing at it and
 * prints the screen it goes on to. Its name keeps it out of the test suite: mvn -q -Dtest=StartScreen test
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

	@Test
	public void start() throws Exception {
		StubServer server = AppTestSupport.startServer();
		try {
			Activity screen = AppTestSupport.launch();
			System.out.println(screen.getClass().getSimpleName() + " (servidor " + server.url() + ")");
			print(screen.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	/**
	 * Walks the view tree depth first and prints only TextViews that are shown and not empty, so
	 * hidden panels and blank labels add no lines.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
