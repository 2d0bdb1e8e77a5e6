package fr.pcsoft.wdjava.core.erreur;

/**
 * Raises WL runtime errors.
 */
public final class WDErreurManager {

	private WDErreurManager() {
	}

	/**
	 * Raises a runtime error: it always throws.
	 *
	 * @param message the error text
	 */
	public static void raiseError(String message) {
		throw new WDException(message);
	}
}
