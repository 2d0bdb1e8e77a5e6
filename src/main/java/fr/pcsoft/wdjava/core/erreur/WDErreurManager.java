package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.utils.StringUtils;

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
			// Empty details are skipped, so no blank line is added.
			if (!StringUtils.isEmpty(detail)) {
				texte.append('\n').append(detail);
			}
		}
		// The exception is unchecked, so callers need no throws clause.
		throw new WDException(texte.toString());
	}
}
