package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;

import java.text.Normalizer;

/**
 * Texts of WL values.
 */
public final class WDTextConverter {

	private WDTextConverter() {
	}

	/**
	 * @return the text the value holds
	 */
	public static String toText(WDObjet valeur) {
		return valeur.getString();
	}

	/**
	 * @return the text in Unicode's composed form ("é" as one character)
	 */
	public static String normalize(String texte) {
		// The reverse of the first step of StringUtils.normalize: "e" and a combining accent
		// become the single "é".
		return Normalizer.normalize(texte, Normalizer.Form.NFC);
	}
}
