package fr.pcsoft.wdjava.core.parcours.impl;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * A FOR ALL loop over the elements of an object by their ranks: forward or backward, from the begin element to the end
 * element (WL indexes from 1; none: from one end to the other), going round past the last element when circular
 * (with no end, once round). The loop variable (current) takes the value of each element in turn.
 */
public abstract class ObjetParcours extends AbstractParcours {

	/** Rank from 0 of the current element. */
	private int indice;
	/** Elements left to walk after the current one. */
	private int restants;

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
		restants = 0;
	}

	@Override
	protected boolean seekFirst() {
		return premier(1);
	}

	@Override
	protected boolean seekFirstBackward() {
		return premier(-1);
	}

	@Override
	protected boolean seekNext() {
		return suivant(1);
	}

	@Override
	protected boolean seekNextBackward() {
		return suivant(-1);
	}

	private boolean premier(int pas) {
		int taille = getSize();
		int depart = begin != null ? begin.getInt() - 1 : (pas > 0 ? 0 : taille - 1);
		if (depart < 0 || depart >= taille) {
			return false;
		}
		int arrivee;
		if (end != null) {
			arrivee = end.getInt() - 1;
		} else if (circular) {
			arrivee = depart - pas;
		} else {
			arrivee = pas > 0 ? taille - 1 : 0;
		}
		int distance = (arrivee - depart) * pas;
		restants = circular ? Math.floorMod(distance, taille) : distance;
		indice = depart;
		return restants >= 0;
	}

	private boolean suivant(int pas) {
		if (restants <= 0) {
			return false;
		}
		restants--;
		indice = circular ? Math.floorMod(indice + pas, getSize()) : indice + pas;
		return true;
	}

	@Override
	protected void onAdvance() {
		if (current != null) {
			current.setValeur(getElement(indice));
		}
	}
}
