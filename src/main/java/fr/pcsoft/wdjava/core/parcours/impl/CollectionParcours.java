/*
 * Walks a CollectionType by index, taking element lookup, size and source from the wrapped
 * collection.
 */
package fr.pcsoft.wdjava.core.parcours.impl;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.CollectionType;

/**
 * An {@link ObjetParcours} using a {@link CollectionType} as parameter
 */
public class CollectionParcours extends ObjetParcours {

	protected CollectionType collection = null;

	public CollectionParcours(CollectionType collectionP, WDObjet beginP, WDObjet endP, WDObjet currentP, boolean forwardP, boolean circularP) {
		super(beginP, endP, currentP, null, forwardP, circularP);
		// The collection is assigned only after super(...) returns, so getElement or getSize
		// called during superclass construction would throw NullPointerException.
		this.collection = collectionP;
	}

	@Override
	public WDObjet getElement(int indexP) {
		return collection.getElementAt(indexP);
	}

	@Override
	public final WDObjet getSource() {
		return (WDObjet) collection;
	}

	@Override
	public int getSize() {
		return (int) collection.getCount();
	}

	@Override
	public void release() {
		super.release();
		// After release, getSource returns null and getElement or getSize throw.
		collection = null;
	}

}
