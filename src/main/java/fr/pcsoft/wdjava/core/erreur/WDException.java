package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;

/**
 * A WL runtime error. It stops the running code and names the procedure that was executing.
 */
public class WDException extends RuntimeException {

	private final String procedure;

	public WDException(String message) {
		super(message);
		this.procedure = WDAppelContexte.getContexte().getProcedureCourante();
	}

	/**
	 * @return the name of the WL procedure that raised the error, or null outside any procedure
	 */
	public String getProcedure() {
		return procedure;
	}
}
