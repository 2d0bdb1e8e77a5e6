package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A map that keeps a list of values for each key.
 */
public class MultiValueMap<K, V> extends HashMap<K, List<V>> {

	/**
	 * Appends a value to the key's list.
	 */
	public void add(K cle, V valeur) {
		// The key's list is created on its first add, and duplicate values are kept in order.
		computeIfAbsent(cle, k -> new ArrayList<>()).add(valeur);
	}

	/**
	 * @return the key's values, or null
	 */
	public List<V> getValues(K cle) {
		return get(cle);
	}

	public void setValues(K cle, List<V> valeurs) {
		// Replaces the whole list, storing the list passed in.
		put(cle, valeurs);
	}
}
