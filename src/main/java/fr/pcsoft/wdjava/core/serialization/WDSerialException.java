package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.errors.WDAbstractException;

/**
 * A value could not be read from or written to its serialized form.
 */
public class WDSerialException extends WDAbstractException {

	/**
	 * Checked, so callers of serialize and deserialize must handle or declare it.
	 */
	public WDSerialException(String libelle) {
		super(libelle);
	}

	public WDSerialException(String libelle, String detail) {
		super(libelle, detail);
	}
}
