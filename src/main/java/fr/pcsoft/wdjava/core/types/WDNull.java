package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * WL Null: read as a string it is "", as a number 0.
 */
public final class WDNull extends WDObjet {

	private static final WDNull instance = new WDNull();

	private WDNull() {
	}

	public static WDObjet getInstance() {
		return instance;
	}

	@Override
	public int getInt() {
		return 0;
	}

	@Override
	public String getString() {
		return "";
	}

	@Override
	public boolean isAllloue() {
		return false;
	}

	@Override
	public String getNomType() {
		return "Null";
	}
}
