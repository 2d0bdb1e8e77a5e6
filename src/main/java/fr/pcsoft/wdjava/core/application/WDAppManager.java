package fr.pcsoft.wdjava.core.application;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;

/**
 * The running app as the runtime sees it: its context and what comes from it. The runtime's activities give the
 * context as they start.
 */
public final class WDAppManager {

	/**
	 * Null until a runtime activity calls setContext: every getter below that uses it throws
	 * NullPointerException before then.
	 */
	private static Context contexte;

	private WDAppManager() {
	}

	/**
	 * Keeps the application's context (the runtime's activities call it).
	 */
	public static void setContext(Context context) {
		// Keeps the application context rather than the activity, so this static field does not
		// keep a finished activity alive.
		contexte = context.getApplicationContext();
	}

	public static Context getContext() {
		return contexte;
	}

	public static Resources getResources() {
		return contexte.getResources();
	}

	public static AssetManager getAssets() {
		return contexte.getAssets();
	}

	public static ContentResolver getContentResolver() {
		return contexte.getContentResolver();
	}

	public static SharedPreferences getSharedPreferences(String nom) {
		// MODE_PRIVATE: only this app can read the preferences.
		return contexte.getSharedPreferences(nom, Context.MODE_PRIVATE);
	}

	/**
	 * @return the directory of the project's files
	 */
	public static File getProjectDirectory() {
		return contexte.getFilesDir();
	}

	/**
	 * @return the directory a file name without a path stands in
	 */
	public static File getDefaultDirectory() {
		// The same directory as getProjectDirectory(), so a bare file name resolves among the
		// project's files.
		return contexte.getFilesDir();
	}

	/**
	 * @return the app's data directory
	 */
	public static File getApplicationDirectory() {
		return new File(contexte.getApplicationInfo().dataDir);
	}
}
