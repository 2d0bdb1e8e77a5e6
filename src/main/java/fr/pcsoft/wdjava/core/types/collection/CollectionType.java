package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A WL value that holds elements one after the other (an array).
 */
public interface CollectionType {

	/**
	 * @param indice the element's rank from 0
	 */
	WDObjet getElementAt(int indice);

	/**
	 * @return the number of elements
	 */
	long getCount();
}
