/*
 * Checks XmlUtils with a per-thread DocumentBuilder. It covers parsing a string, a file and a URL
 * whose content starts with a byte order mark, and walking children with or without text and
 * comments. It also checks qualified names that ignore prefix and case, and the XmlException
 * raised for malformed or missing input. texte() wraps a string in a WDChaine before parsing.
 */
package fr.pcsoft.wdjava.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class XmlUtilsTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	private static Document texte(String xml) throws XmlException {
		return XmlUtils.parseDocument(XmlUtils.getThreadBuilder(), new WDChaine(xml), null);
	}

	/** "<r>é</r>" in UTF-16LE, after its byte order mark. */
	private static byte[] utf16AvecMarque() {
		// 0xFF 0xFE marks UTF-16LE, so the parser must find the encoding from these two bytes;
		// without them the é would not decode.
		byte[] xml = "<r>é</r>".getBytes(StandardCharsets.UTF_16LE);
		byte[] donnees = new byte[xml.length + 2];
		donnees[0] = (byte) 0xFF;
		donnees[1] = (byte) 0xFE;
		System.arraycopy(xml, 0, donnees, 2, xml.length);
		return donnees;
	}

	@Test
	public void textParsesIntoADomThatTheHelpersWalk() throws Exception {
		// The root holds a comment, a and b; the spaces around the root are outside it, and &#65;
		// resolves to A.
		Element r = texte(" <r><!--c--><a>x&#65;</a><b k='v'/></r> ").getDocumentElement();
		// Counting with false includes the comment node and gives 3; with true only elements
		// count, so element index 0 and overall index 1 both give a.
		assertEquals(3, XmlUtils.countChildren(r, false));
		assertEquals(2, XmlUtils.countChildren(r, true));
		Node a = XmlUtils.getChild(r, 0, true);
		assertSame(a, XmlUtils.getChild(r, 1, false));
		assertSame(a, XmlUtils.findChild(r, Element.class));
		assertEquals("xA", XmlUtils.getTextContent(a, true));
		assertTrue(XmlUtils.isTextNode(a.getFirstChild()));
		Element b = XmlUtils.findNextSibling(a, Element.class);
		// getName with false gives the local name, and getAttribute reads k with no namespace.
		assertEquals("b v", XmlUtils.getName(b, false) + " " + XmlUtils.getAttribute("k", null, b));
		XmlUtils.removeTextNodes(a);
		// After its text nodes are removed, a has no children left.
		assertEquals(0, XmlUtils.countChildren(a, false));
		// A string of spaces only still parses, to a document with no root element rather than an
		// exception.
		assertNull(texte("  ").getDocumentElement());
	}

	@Test
	public void aFileOrAnUrlParsesAfterItsByteOrderMark() throws Exception {
		File fichier = dossier.newFile("r.xml");
		try (OutputStream sortie = new FileOutputStream(fichier)) {
			sortie.write(utf16AvecMarque());
		}
		Document document = XmlUtils.parseFile(XmlUtils.getThreadBuilder(), fichier.getPath());
		assertEquals("é", XmlUtils.getTextContent(document.getDocumentElement(), true));
		// parseResource reads the same file through its file URL and decodes the é from the byte
		// order mark as well.
		document = XmlUtils.parseResource(XmlUtils.getThreadBuilder(), fichier.toURI().toString());
		assertEquals("é", XmlUtils.getTextContent(document.getDocumentElement(), true));
	}

	@Test
	public void qualifiedNamesIgnoreThePrefixAndTheCase() throws Exception {
		Element item = (Element) texte("<r xmlns:p='urn:A'><p:Item type='Kind'/></r>").getDocumentElement().getFirstChild();
		QualifiedName nom = XmlUtils.getQName(item);
		// QualifiedName equality ignores case in both the namespace and the local name, and
		// ignores the third argument; hash codes agree with it.
		assertEquals(new QualifiedName("URN:a", "item", "x"), nom);
		assertEquals(new QualifiedName("URN:a", "item").hashCode(), nom.hashCode());
		// With true the prefix is kept as written; with false only the local name is given.
		assertEquals("p:Item Item", XmlUtils.getName(item, true) + " " + XmlUtils.getName(item, false));
		// The attribute value Kind has no prefix, so it takes the namespace passed in, urn:B.
		assertEquals(new QualifiedName("urn:B", "Kind"), XmlUtils.parseQName(item, "type", "urn:B", null));
		// The leading digit and the space each become an underscore.
		assertEquals("__lives", XmlUtils.sanitizeName("9 lives"));
	}

	@Test
	public void aMalformedOrMissingDocumentRaisesXmlException() {
		// A mismatched closing tag and a file that does not exist both end in XmlException.
		assertThrows(XmlException.class, () -> texte("<r><a></r>"));
		assertThrows(XmlException.class, () -> XmlUtils.parseFile(XmlUtils.getThreadBuilder(), dossier.getRoot() + "/none.xml"));
	}
}
