package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.errors.WDAbstractException;

/**
 * Exception liée au traitement XML
 *
 */
public class XmlException extends WDAbstractException {

	/**
	 * {@inheritDoc}
	 */
	public XmlException(String A_message) {
		// Only forwards the message to WDAbstractException; this type adds no fields or handling of its
		// own.
		super(A_message);
	}

	/**
	 * {@inheritDoc}
	 */
	public XmlException(String A_message, String A_details) {
		// Passes the message and the details on unchanged.
		super(A_message, A_details);
	}

}
