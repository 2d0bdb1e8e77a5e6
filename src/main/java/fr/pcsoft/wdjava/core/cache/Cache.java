package fr.pcsoft.wdjava.core.cache;

/**
 * Cache generic API.
 *
 * @param <C> the type of the key
 * @param <V> the type of the value
 */
public interface Cache<C, V> {

	/**
	 * Removes the entry for a specific key.
	 * <P>
	 * @param keyP the key to remove
	 * <P>
	 * @return the previous value for the key
	 */
	V remove(C keyP);
	
	/**
	 * Stores a key-value pair into this cache.
	 * <P>
	 * @param keyP the key
	 * @param valueP the value
	 * <P>
	 * @return the previous value for the key
	 */
	V put(C keyP, V valueP);

	/**
	 * Removes all entries from this cache.
	 */
	void clear();
	
	/**
	 * Retrieves the value of a specific key.
	 * <P>
	 * @param keyP the key to retrieve values for
	 * <P>
	 * @return the value
	 */
	V get(C keyP);
}
