package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Creates the runtime's values.
 */
public final class Allocator {

	private Allocator() {
	}

	/**
	 * @return a WL string holding the text
	 */
	public static WDChaine newString(String texte) {
		// Always a Unicode string, the string type of the app's code.
		return new WDChaineU(texte);
	}
}
