package fr.pcsoft.wdjava.core;

/**
 * A WL procedure handed to the runtime, which calls it back with its parameters.
 */
public interface WDCallback {

	/**
	 * A call without parameters passes an empty array.
	 */
	void executer(WDObjet... parametres);
}
