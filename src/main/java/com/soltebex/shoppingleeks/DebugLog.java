/*
 * log writes at INFO level and debug at DEBUG level; both are static, so no instance is ever
 * needed.
 */
package com.soltebex.shoppingleeks;

import android.util.Log;

/**
 * The app's log: both methods write to android.util.Log under the given tag. A null message is
 * written as "null", since Log itself refuses one.
 */
final class DebugLog {
	static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
