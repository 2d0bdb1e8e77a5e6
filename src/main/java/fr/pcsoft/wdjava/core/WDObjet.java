package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.PCodeHost;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/**
 * Base of every WL value: variables, array elements, controls and windows.<br>
 * A simple value answers for itself; a control or a window answers through its value ({@link #getValeur()}).
 * The left operand's type decides an operation: a string concatenates, a number adds.
 */
public abstract class WDObjet {

	/**
	 * WL's Null: no value, read as "" or 0.
	 */
	public static final WDObjet NULL = new WDObjet() {
		// Returning an object other than itself lets NULL be read without the "has no value"
		// error.
		@Override
		public WDObjet getValeur() {
			return new WDChaineU();
		}

		@Override
		public boolean isAlloue() {
			return false;
		}
	};

	/**
	 * @return the value this object holds: a copy for a simple value, the control's value for a control.
	 */
	public WDObjet getValeur() {
		// Returning this means "no value": isNumerique gives false, and getInt, getString and
		// opPlus raise an error unless a subclass overrides them.
		return this;
	}

	/**
	 * @return true when the value is a number.
	 */
	public boolean isNumerique() {
		WDObjet valeur = getValeur();
		// The check on this stops the recursion. A simple value must answer isNumerique itself.
		return valeur != this && valeur.isNumerique();
	}

	public int getInt() {
		return valeurOuErreur().getInt();
	}

	public String getString() {
		return valeurOuErreur().getString();
	}

	/**
	 * @return the value as a decimal number
	 */
	public BigDecimal getBigDecimal() {
		// Text that is not a number, "" included, throws NumberFormatException.
		return new BigDecimal(getString().trim());
	}

	/**
	 * @return true when the value is binary data (a binary memo)
	 */
	public boolean isMemoBinaire() {
		return false;
	}

	/**
	 * @return the value's bytes: its text in UTF-8, unless it is binary data
	 */
	public byte[] getDonneeBinaire() {
		return getString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * @return true when the value is a Unicode string
	 */
	public boolean isUnicode() {
		return false;
	}

	public boolean getBoolean() {
		// Any value other than 0 is true.
		return getInt() != 0;
	}

	public void setValeur(WDObjet valeur) {
		WDErreurManager.raiseError("No value can be assigned to " + getNomType());
	}

	public void setValeur(int valeur) {
		setValeur(new WDEntier4(valeur));
	}

	public void setValeur(String valeur) {
		setValeur(new WDChaineU(valeur));
	}

	/**
	 * Element of an array (1-based), row of a looper.
	 */
	public WDObjet get(int indice) {
		WDErreurManager.raiseError(getNomType() + " cannot be indexed");
		return null;
	}

	public WDObjet get(WDObjet indice) {
		return get(indice.getInt());
	}

	/**
	 * Indexes by two subscripts at once: a 3-D array gives its last dimension.
	 */
	public WDObjet get(WDObjet indice1, int indice2) {
		// Example: garrSequence.get(n, 1) is get(n).get(1), column 1 of row n.
		return get(indice1.getInt()).get(indice2);
	}

	/**
	 * Member by name: the attribute of a looper row.
	 */
	public WDObjet get(String nom) {
		WDErreurManager.raiseError(getNomType() + " has no member " + nom);
		return null;
	}

	public WDObjet getProp(EWDPropriete propriete) {
		WDErreurManager.raiseError(getNomType() + " has no property " + propriete);
		return null;
	}

	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		WDErreurManager.raiseError(getNomType() + " has no property " + propriete);
	}

	public void setProp(EWDPropriete propriete, int valeur) {
		setProp(propriete, new WDEntier4(valeur));
	}

	public void setProp(EWDPropriete propriete, boolean valeur) {
		setProp(propriete, valeur ? 1 : 0);
	}

	public WDObjet opPlus(WDObjet autre) {
		WDObjet valeur = valeurOuErreur();
		if (valeur.isNumerique()) {
			// When the left operand is a number, both are added as int, wrapping on overflow. When
			// it is a string, "Ok (" + 12 gives "Ok (12".
			return new WDEntier4(valeur.getInt() + autre.getInt());
		}
		return new WDChaineU(valeur.getString() + autre.getString());
	}

	public WDObjet opPlus(String autre) {
		return opPlus(new WDChaineU(autre));
	}

	public WDObjet opPlus(int autre) {
		return opPlus(new WDEntier4(autre));
	}

	public WDObjet opMoins(int autre) {
		// Always numeric, whatever the left operand, and wrapping on overflow.
		return new WDEntier4(getInt() - autre);
	}

	public WDObjet opMult(int autre) {
		return new WDEntier4(getInt() * autre);
	}

	/**
	 * Compares two values: as numbers when both are, as strings otherwise.
	 *
	 * @return a negative number, zero or a positive number
	 */
	public int compareTo(WDObjet autre) {
		// Mixed operands compare as strings, so "10" is lower than 9.
		if (isNumerique() && autre.isNumerique()) {
			return Integer.compare(getInt(), autre.getInt());
		}
		return getString().compareTo(autre.getString());
	}

	public boolean opEgal(WDObjet autre) {
		return compareTo(autre) == 0;
	}

	public boolean opEgal(int autre) {
		return opEgal(new WDEntier4(autre));
	}

	public boolean opEgal(String autre) {
		return opEgal(new WDChaineU(autre));
	}

	public boolean opInf(int autre) {
		return compareTo(new WDEntier4(autre)) < 0;
	}

	public boolean opInfEgal(int autre) {
		return opInfEgal(new WDEntier4(autre));
	}

	public boolean opInfEgal(WDObjet autre) {
		return compareTo(autre) <= 0;
	}

	public boolean opSup(int autre) {
		return compareTo(new WDEntier4(autre)) > 0;
	}

	/**
	 * Adds one to the value in place.
	 */
	public void opInc() {
		// Goes through setValeur, so an object that refuses assignment refuses this too.
		// Integer.MAX_VALUE wraps to MIN_VALUE.
		setValeur(getInt() + 1);
	}

	/**
	 * @return true for an object that runs WL code of its own (a control)
	 */
	public boolean isObjetAPCode() {
		return this instanceof PCodeHost;
	}

	/**
	 * @return the WL name of the type, used in error messages.
	 */
	public String getNomType() {
		return getClass().getSimpleName();
	}

	/**
	 * @return this object as the type given, or null when it is not one
	 */
	public <T> T checkType(Class<T> type) {
		// A mismatch gives null, never an error.
		return type.isInstance(this) ? type.cast(this) : null;
	}

	/**
	 * @return true once the object has been released
	 */
	public boolean isReleased() {
		return false;
	}

	/**
	 * @return false for a value that holds nothing yet (Null, an unallocated variable)
	 */
	public boolean isAlloue() {
		return true;
	}

	/**
	 * Takes the value of a JSON member's text.
	 */
	public void setJSONValue(String texte) {
		setValeur(texte);
	}

	/**
	 * @return the value as a JSON member: a number or a string
	 */
	public Object getJSONValue() {
		return isNumerique() ? (Object) getInt() : getString();
	}

	private WDObjet valeurOuErreur() {
		WDObjet valeur = getValeur();
		// getValeur returning the object itself is the sign of no value.
		if (valeur == this) {
			WDErreurManager.raiseError(getNomType() + " has no value");
		}
		return valeur;
	}

	@Override
	public String toString() {
		// Goes through getString, so an object without a value raises the error here too.
		return getString();
	}
}
