package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;

/**
 * Base of a project's collections of global procedures.
 */
public abstract class WDCollProcAndroid {

	/**
	 * Pair each call with finExecProcGlobale on the same thread, since each thread has its own
	 * stack.
	 */
	protected static void initExecProcGlobale(String nom) {
		WDAppelContexte.getContexte().debutProcedure(nom);
	}

	protected static void finExecProcGlobale() {
		WDAppelContexte.getContexte().finProcedure();
	}
}
