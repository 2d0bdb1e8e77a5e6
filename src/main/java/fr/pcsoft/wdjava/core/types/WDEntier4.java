/*
 * Holds a WL 4-byte integer in a plain int; reading from or assigning any other WDObjet goes
 * through that object's getInt.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * WL 4-byte integer.
 */
public class WDEntier4 extends WDObjet {

	private int valeur;

	public WDEntier4() {
		this(0);
	}

	public WDEntier4(int valeur) {
		this.valeur = valeur;
	}

	/**
	 * A string as an integer, as {@link WDChaine#getInt()} reads it.
	 */
	public WDEntier4(String valeur) {
		// Reuses WDChaine's conversion, so a string reads as the same integer in both types.
		this(new WDChaine(valeur).getInt());
	}

	@Override
	public WDObjet getValeur() {
		// A new object, so the returned copy does not follow later changes to this variable.
		return new WDEntier4(valeur);
	}

	@Override
	public boolean isNumerique() {
		return true;
	}

	@Override
	public int getInt() {
		return valeur;
	}

	@Override
	public String getString() {
		return Integer.toString(valeur);
	}

	@Override
	public void setValeur(int valeur) {
		this.valeur = valeur;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		this.valeur = valeur.getInt();
	}

	@Override
	public String getNomType() {
		return "int";
	}
}
