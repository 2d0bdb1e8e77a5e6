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
	 * @param details lines added below the text, when not empty
	 */
	public static void raiseError(String message, String... details) {
		StringBuilder texte = new StringBuilder(message);
		for (String detail : details) {
			if (detail != null && !detail.isEmpty()) {
				texte.append('\n').append(detail);
			}
		}
		throw new WDException(texte.toString());
	}
}
