package fr.pcsoft.wdjava.core;

/**
 * The placeholder a variable holds before it is allocated: any use of it is a runtime error.
 */
public final class WDVarNonAllouee extends WDObjet {

	/**
	 * The single shared instance: the constructor is private, so every unallocated variable holds
	 * this same object.
	 */
	public static final WDVarNonAllouee ref = new WDVarNonAllouee();

	private WDVarNonAllouee() {
	}

	@Override
	public boolean isAlloue() {
		return false;
	}

	@Override
	public String getNomType() {
		return "unallocated variable";
	}
}
