package fr.pcsoft.wdjava.core.parcours.impl;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

/**
 * Super class for most of the {@link IWDParcours}
 */
public abstract class AbstractParcours implements IWDParcours {

	/**
	 * Element from which the loop starts
	 */
	protected WDObjet begin = null;

	/**
	 * Element from which the loop ends
	 */
	protected WDObjet end = null;

	/**
	 * Increment object. Its usage is dependent on the subclass
	 */
	protected WDObjet increment = null;

	/**
	 * Currently iterated element
	 */
	protected WDObjet current = null;

	/**
	 * Gives the number of element iterated already
	 */
	protected long count = 0;

	/**
	 * <code>true</code> if iterating forward
	 */
	protected boolean forward = true;

	/**
	 * <code>true</code> if the iteration has started
	 */
	private boolean started = false;

	/**
	 * <code>true</code> if looping
	 */
	protected boolean circular = false;

	/**
	 * Construct a new {@link AbstractParcours} with specified param
	 *
	 * @param beginP elem from where the loop starts
	 * @param endP elem from where the loop ends
	 * @param currentP currently iterated elem
	 * @param incrementP increment object
	 * @param forwardP if going forward
	 * @param circularP if looping
	 */
	protected AbstractParcours(WDObjet beginP, WDObjet endP, WDObjet currentP, WDObjet incrementP, boolean forwardP, boolean circularP) {
		super();
		begin = beginP;
		end = endP;
		current = currentP;
		forward = forwardP;
		circular = circularP;
		increment = incrementP;

		prepare();

		rewind();
	}

	/**
	 * Method called on a new {@link AbstractParcours}
	 * Executed on parcours creation
	 */
	protected abstract void prepare();


	/**
	 * Method called when we're going forward and the iteration starts
	 * @return <code>true</code> if a first element was found
	 */

	protected abstract boolean seekFirst();

	/**
	 * Called when we want to get the index of the current object
	 * by default, disabled. Optional
	 *
	 * @return the index of the current object Object
	 */
	@Override
	public int getIndex() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Method called when we're going backward and the iteration starts
	 *
	 * @return <code>true</code> if a first element was found
	 */
	protected abstract boolean seekFirstBackward();

	@Override
	public void release() {
		begin = null;
		end = null;
		current = null;
	}

	/**
	 * Method to call when reseting the iteration and returning to the first Object
	 */
	protected abstract void rewind();

	@Override
	public void reset() {
		count = 0;
		started = false;
		rewind();
	}

	/**
	 * Method called when we want to retrieve the next elements
	 * when iterating forwards
	 *
	 * @return the boolean to indicate if the next elem is good or not
	 */
	protected abstract boolean seekNext();

	/**
	 * Method called when we want to retrieve the next elements
	 * when iterating backwards
	 *
	 * @return the boolean to indicate if the next elem is good or not
	 */
	protected abstract boolean seekNextBackward();

	@Override
	public boolean testParcours() {
		boolean result;
		if (!started) {
			started = true;
			result = forward ? seekFirst() : seekFirstBackward();
		} else {
			result = forward ? seekNext() : seekNextBackward();
		}

		if (result) {
			count++;
			onAdvance();
		}

		return result;
	}

	/**
	 * Method called upon success by {@link AbstractParcours#testParcours()}
	 */
	protected abstract void onAdvance();
}
