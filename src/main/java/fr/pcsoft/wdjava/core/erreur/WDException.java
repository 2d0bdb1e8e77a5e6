package fr.pcsoft.wdjava.core.erreur;

/**
 * A WL runtime error. It stops the running code.
 */
public class WDException extends RuntimeException {

	/**
	 * Unchecked, so it needs no throws clause on its way up.
	 */
	public WDException(String message) {
		super(message);
	}
}
