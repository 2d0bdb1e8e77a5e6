package fr.pcsoft.wdjava.core.application;

import java.util.Locale;

/**
 * The runtime's settings, read from the system properties named "wdjava.&lt;section&gt;.&lt;key&gt;".
 */
public final class ConfigStore {

	private ConfigStore() {
	}

	/**
	 * @return the setting's value, or the default when it is not set
	 */
	public static String getString(ConfigSection section, String cle, String defaut) {
		// Locale.ROOT keeps the lower-casing the same on any device language: BUILD and key "x"
		// read "wdjava.build.x".
		return System.getProperty("wdjava." + section.name().toLowerCase(Locale.ROOT) + "." + cle, defaut);
	}

	/**
	 * @return true for a setting of "1" or "true" (any case), the default when it is not set
	 */
	public static boolean getBoolean(ConfigSection section, String cle, boolean defaut) {
		String valeur = getString(section, cle, null);
		// Any other value that is set, such as "yes" or "0", gives false, not the default.
		return valeur == null ? defaut : valeur.equals("1") || valeur.equalsIgnoreCase("true");
	}
}
