package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.thread.ThreadUtils;

/**
 * UI helpers.
 */
public final class WDUiUtils {

	private WDUiUtils() {
	}

	/**
	 * Runs the task later on the UI thread.
	 */
	public static void post(Runnable tache) {
		// The task is always posted, so even on the UI thread it runs after the current work.
		ThreadUtils.getMainHandler().post(tache);
	}
}
