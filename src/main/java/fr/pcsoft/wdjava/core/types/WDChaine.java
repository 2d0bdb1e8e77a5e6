package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * WL string. Read as a number, it gives its leading integer, or 0.
 */
public class WDChaine extends WDObjet {

	private String valeur;

	public WDChaine() {
		this("");
	}

	public WDChaine(String valeur) {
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
		return new WDChaineU(valeur);
	}

	@Override
	public boolean isNumerique() {
		return false;
	}

	@Override
	public int getInt() {
		String s = valeur.trim();
		int fin = 0;
		while (fin < s.length() && (Character.isDigit(s.charAt(fin)) || (fin == 0 && (s.charAt(0) == '-' || s.charAt(0) == '+')))) {
			fin++;
		}
		try {
			return Integer.parseInt(s.substring(0, fin));
		} catch (NumberFormatException e) {
			return 0;
		}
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
	public void setValeur(int valeur) {
		setValeur(Integer.toString(valeur));
	}

	@Override
	public String getNomType() {
		return "string";
	}
}
