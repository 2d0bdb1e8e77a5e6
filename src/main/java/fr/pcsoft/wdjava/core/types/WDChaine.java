package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.Conversions;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * WL string. Read as an integer, it gives the whole part of the number it starts with, or 0.
 */
public class WDChaine extends WDObjet {

	private String valeur;

	public WDChaine() {
		this("");
	}

	public WDChaine(String valeur) {
		// Null is stored as "", so getString never returns null.
		this.valeur = valeur == null ? "" : valeur;
	}

	/**
	 * A boolean as a string: "1" or "0".
	 */
	public WDChaine(boolean valeur) {
		this(valeur ? "1" : "0");
	}

	@Override
	public WDObjet getValeur() {
		// A new object holding the same text, always a WDChaineU even when read from a plain
		// WDChaine.
		return new WDChaineU(valeur);
	}

	@Override
	public boolean isNumerique() {
		return false;
	}

	@Override
	public int getInt() {
		return Conversions.toInt(valeur);
	}

	@Override
	public String getString() {
		return valeur;
	}

	@Override
	public void setValeur(String valeur) {
		this.valeur = valeur == null ? "" : valeur;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		setValeur(valeur.getString());
	}

	@Override
	public String getNomType() {
		return "string";
	}
}
