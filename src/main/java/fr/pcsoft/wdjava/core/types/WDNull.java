/*
 * Static access to WDObjet.NULL; the private constructor forbids instances.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * WL's Null: {@link WDObjet#NULL}.
 */
public final class WDNull {

	private WDNull() {
	}

	public static WDObjet getInstance() {
		return WDObjet.NULL;
	}
}
