package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Reads a serialized text into a value.
 */
public interface WDDataReader {

	/**
	 * @param texte the value holding the serialized text
	 * @param cible the value that reads itself from it
	 */
	void parse(WDObjet texte, JsonSerializable cible) throws WDSerialException;
}
