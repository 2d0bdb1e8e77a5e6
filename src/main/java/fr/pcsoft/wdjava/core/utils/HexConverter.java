package fr.pcsoft.wdjava.core.utils;

/**
 * Hexadecimal text to numbers.
 */
public final class HexConverter {

	private HexConverter() {
	}

	/**
	 * @return the value of the hexadecimal text, 0 when it is not one
	 */
	public static long parseHex(String texte) {
		try {
			// Surrounding spaces are trimmed, while a "0x" prefix or a value too large for a long
			// gives 0.
			return Long.parseLong(texte.trim(), 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
