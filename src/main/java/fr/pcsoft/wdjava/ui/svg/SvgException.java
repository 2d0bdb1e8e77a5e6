/*
 * An SVG parse failure carried as a SAX exception with only a message.
 */
package fr.pcsoft.wdjava.ui.svg;

import org.xml.sax.SAXException;

public final class SvgException
        extends SAXException
{
    public SvgException(String message)
    {
        super(message);
    }
}
