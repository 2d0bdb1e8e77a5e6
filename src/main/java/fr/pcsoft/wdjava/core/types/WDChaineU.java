package fr.pcsoft.wdjava.core.types;

/**
 * WL Unicode string, the string type of the app's code.
 */
public class WDChaineU extends WDChaine {

	public WDChaineU() {
		super();
	}

	/**
	 * A null text is kept as "", as in WDChaine.
	 */
	public WDChaineU(String valeur) {
		super(valeur);
	}
}
