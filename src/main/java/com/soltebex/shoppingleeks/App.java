/*
 * Application subclass whose onCreate only calls the superclass implementation.
 */
package com.soltebex.shoppingleeks;

import android.app.Application;

public class App extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
