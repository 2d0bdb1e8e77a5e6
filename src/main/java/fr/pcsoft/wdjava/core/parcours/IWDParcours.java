package fr.pcsoft.wdjava.core.parcours;

/**
 * A FOR ALL loop: each successful {@link #testParcours()} moves to the next element.
 */
public interface IWDParcours {

	/**
	 * @return true when the loop has moved to an element, false when it is over
	 */
	boolean testParcours();

	/**
	 * @return the index of the current element
	 */
	int getIndex();

	/**
	 * Starts the loop again.
	 */
	void reset();

	void release();
}
