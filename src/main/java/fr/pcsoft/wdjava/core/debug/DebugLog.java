package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * The runtime's debug log. It reports and never stops the running code.
 */
public final class DebugLog {

	/**
	 * Every message uses this tag, so one logcat filter shows them all.
	 */
	private static final String TAG = "wdjava";

	private DebugLog() {
	}

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void logError(String message) {
		Log.e(TAG, message);
	}

	public static void logError(String message, Throwable erreur) {
		Log.e(TAG, message, erreur);
	}

	/**
	 * Logs the message as an error when the condition does not hold.
	 */
	public static void check(boolean condition, String message) {
		// This only logs: a false condition never throws, unlike an assertion.
		if (!condition) {
			logError(message);
		}
	}
}
