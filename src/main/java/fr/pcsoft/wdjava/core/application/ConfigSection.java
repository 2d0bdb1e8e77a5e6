package fr.pcsoft.wdjava.core.application;

/**
 * The sections of the runtime's settings.
 */
public enum ConfigSection {
	/**
	 * Its name, lower-cased, is the middle part of each setting's property name.
	 */
	BUILD
}
