package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.WDAppManager;

/**
 * Keeps the activity in front, as the runtime's activities report it.
 */
public final class ActivityTracker {

	/**
	 * Set on create and on resume, and cleared only when that same activity is destroyed.
	 */
	private static Activity courante;

	private ActivityTracker() {
	}

	/**
	 * @return the activity in front, or null
	 */
	public static Activity getCurrentActivity() {
		return courante;
	}

	static void setCurrentActivity(Activity activite) {
		courante = activite;
		// The app's context follows the activity in front.
		WDAppManager.setContext(activite);
	}

	static void onDestroy(Activity activite) {
		// A newer activity may already be in front when an older one is destroyed. Clearing only
		// on a match keeps the newer one.
		if (courante == activite) {
			courante = null;
		}
	}
}
