package fr.pcsoft.wdjava.core.utils;

import android.os.Build;
import android.os.Environment;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;

import java.io.File;

/**
 * What the runtime asks of the device it runs on.
 */
public final class DeviceInfo {

	private DeviceInfo() {
	}

	/**
	 * @return the API level of the running Android
	 */
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isVersionAtLeast(AndroidVersion version) {
		// For example, LOLLIPOP (21) on a level 24 device gives true.
		return getSdkVersion() >= version.getNumero();
	}

	/**
	 * @return the root of the external storage
	 */
	public static File getStorageDirectory() {
		// The device's shared external storage root, not one of the app's own directories.
		return Environment.getExternalStorageDirectory();
	}
}
