/*
 * Gives callers the native library directory from the application info of the context WDAppManager
 * holds. The base class throws RequiredVersionException for this below GINGERBREAD.
 */
package fr.pcsoft.wdjava.compat;

import android.content.pm.ApplicationInfo;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.errors.RequiredVersionException;

/**
 * Compat pour les versions à partir de GINGERBREAD
 * @see #getInstance()
 */
public class GingerbreadCompat extends FroyoCompat {
	@Override
	public String getNativeLibraryDir() throws RequiredVersionException {
		String result;
		ApplicationInfo info = WDAppManager.getContext().getApplicationInfo();
		// A null ApplicationInfo yields an empty string rather than an exception.
		if (info != null) {
			result = info.nativeLibraryDir;
		} else {
			result = "";
		}
		return result;
	}
}
