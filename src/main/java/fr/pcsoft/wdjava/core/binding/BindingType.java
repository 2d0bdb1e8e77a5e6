package fr.pcsoft.wdjava.core.binding;

/**
 * Where a bound control takes its items from.
 */
public enum BindingType
{
	/** A WL array or collection variable. */
	MEMORY
}
