package fr.pcsoft.wdjava.core.utils;

/**
 * Language codes.
 */
public final class LanguageUtils {

	private LanguageUtils() {
	}

	/**
	 * @param langue a language code (a Windows language id, with its sub-language in the upper bits)
	 * @return its primary language id (12: French)
	 */
	public static int getLanguageId(int langue) {
		// Keeps the low 10 bits: 0x040C gives 12.
		return langue & 0x3FF;
	}
}
