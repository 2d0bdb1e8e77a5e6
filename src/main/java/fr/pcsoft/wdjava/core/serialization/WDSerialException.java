package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.errors.WDException2;

/**
 * A value could not be read from or written to its serialized form.
 */
public class WDSerialException extends WDException2 {

	public WDSerialException(String libelle) {
		super(libelle);
	}

	public WDSerialException(String libelle, String detail) {
		super(libelle, detail);
	}
}
