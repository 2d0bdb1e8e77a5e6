package fr.pcsoft.wdjava.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Thread helpers.
 */
public final class ThreadUtils {

	private ThreadUtils() {
	}

	/**
	 * @return a handler of the UI thread
	 */
	public static Handler getMainHandler() {
		// A new handler on each call. Work posted to it runs on the UI thread, whatever thread
		// posts it.
		return new Handler(Looper.getMainLooper());
	}
}
