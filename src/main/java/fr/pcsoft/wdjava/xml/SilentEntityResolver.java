package fr.pcsoft.wdjava.xml;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.StringReader;

/**
 * Answers every external entity (a DTD, say) with nothing, so a document is parsed without fetching any.
 */
class SilentEntityResolver implements EntityResolver {

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		// An empty source, not null, so the parser reads nothing instead of opening the system id
		// itself.
		return new InputSource(new StringReader(""));
	}
}
