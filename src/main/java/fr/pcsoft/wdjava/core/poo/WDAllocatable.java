package fr.pcsoft.wdjava.core.poo;

/**
 * A WL value that exists only once allocated (a dynamic object).
 */
public interface WDAllocatable {

	boolean isAlloue();

	void allocate();
}
