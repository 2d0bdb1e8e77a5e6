package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * WL numeric functions.
 */
public final class WDAPINum {

	private WDAPINum() {
	}

	/**
	 * NumToString: the number written in digits.
	 */
	public static WDObjet numeriqueVersChaine(WDObjet valeur) {
		// Built from getInt: digits with '-' for negatives, and no grouping.
		return new WDChaineU(Integer.toString(valeur.getInt()));
	}
}
