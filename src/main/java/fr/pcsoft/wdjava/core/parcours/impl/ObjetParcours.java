package fr.pcsoft.wdjava.core.parcours.impl;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A FOR ALL loop over the elements of an object by their ranks: forward or backward, from the begin element to the end
 * element (WL indexes from 1; none: from one end to the other), going round past the last element when circular
 * (with no end, once round). The loop variable (current) takes the value of each element in turn.
 */
public abstract class ObjetParcours extends AbstractParcours {

	/** Rank from 0 of the current element. */
	private int index;
	/** Elements left to walk after the current one. */
	private int remaining;

	protected ObjetParcours(WDObjet beginP, WDObjet endP, WDObjet currentP, WDObjet incrementP, boolean forwardP, boolean circularP) {
		super(beginP, endP, currentP, incrementP, forwardP, circularP);
	}

	/**
	 * @param indexP the element's rank from 0
	 */
	public abstract WDObjet getElement(int indexP);

	/**
	 * @return the object walked
	 */
	public abstract WDObjet getSource();

	/**
	 * @return the number of elements
	 */
	public abstract int getSize();

	/**
	 * Nothing to prepare: the elements are only reached once the loop starts, a subclass sets its source after this
	 * class's constructor.
	 */
	@Override
	protected void prepare() {
	}

	@Override
	protected void rewind() {
		remaining = 0;
	}

	@Override
	protected boolean seekFirst() {
		return seekFrom(1);
	}

	@Override
	protected boolean seekFirstBackward() {
		return seekFrom(-1);
	}

	@Override
	protected boolean seekNext() {
		return advance(1);
	}

	@Override
	protected boolean seekNextBackward() {
		return advance(-1);
	}

	private boolean seekFrom(int step) {
		int size = getSize();
		// WL ranks start at 1, so begin 1 is index 0. With no begin, a forward walk starts at the
		// first element and a backward walk at the last.
		int start = begin != null ? begin.getInt() - 1 : (step > 0 ? 0 : size - 1);
		// An empty source also ends here, because size 0 leaves no valid start.
		if (start < 0 || start >= size) {
			return false;
		}
		int last;
		if (end != null) {
			last = end.getInt() - 1;
		} else if (circular) {
			// The element just before start in the walk's direction, so a circular walk with no
			// end goes round once.
			last = start - step;
		} else {
			last = step > 0 ? size - 1 : 0;
		}
		// Steps from start to last in the walk's direction; negative when last lies behind start.
		int distance = (last - start) * step;
		// With size 5, begin 4, forward and no end: start 3, last 2, distance -1, and floorMod
		// gives 4, so the walk visits ranks 3, 4, 0, 1, 2.
		remaining = circular ? Math.floorMod(distance, size) : distance;
		index = start;
		// False when a non-circular end lies behind begin, so the loop has no element.
		return remaining >= 0;
	}

	private boolean advance(int step) {
		if (remaining <= 0) {
			return false;
		}
		remaining--;
		// Circular walks wrap past either end, and the size is read again at each step.
		index = circular ? Math.floorMod(index + step, getSize()) : index + step;
		return true;
	}

	@Override
	protected void onAdvance() {
		// With no loop variable, the walk only moves its index.
		if (current != null) {
			current.setValeur(getElement(index));
		}
	}
}
