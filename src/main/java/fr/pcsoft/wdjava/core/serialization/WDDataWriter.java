package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Writes a value in a serialized form.
 */
public interface WDDataWriter {

	/**
	 * @return the encoding of the text written
	 */
	String getEncoding();

	/**
	 * @param source the value that writes itself
	 * @param resultat the value that receives the text
	 */
	void writeSerializable(JsonSerializable source, WDObjet resultat) throws WDSerialException;

	void close();
}
