/*
 * Helpers for reading and shaping W3C DOM trees: parsing XML from a WDObjet value, a packaged
 * resource or URL, or a file, and resolving names, namespaces, children and text of the resulting
 * nodes. The parse methods all feed a DocumentBuilder made by createBuilder, which
 * getThreadBuilder caches per thread through DocumentBuilderHolder. Byte input first passes
 * through encoding-header detection, so a detected charset is handed to the parser and the header
 * bytes are skipped. Attribute names, error message keys and other constants come from a string
 * table filled by the static initializer before any method runs.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.Conversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.ResourceManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.file.EncodingHeader;
import fr.pcsoft.wdjava.file.EncodingInputStream;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlUtils
{
   /**
    * Name that getName returns for every comment node.
    */
   private static final String commentName;

   /**
    * Constants read by index across the class: namespace declaration names, message keys, charset
    * names, a field name and a name pattern.
    */
   private static final String[] strings;

   /**
    * Shared holder of per-thread builders; it starts null and is created or replaced by
    * getThreadBuilder.
    */
   private static ThreadLocal<DocumentBuilder> builderHolder;

   /**
    * Reads a prefixed-name attribute and resolves its prefix against the namespace declarations in
    * scope at the element. Given "xs:string", the prefix "xs" is looked up and the local part is
    * "string". Given "item" with no colon, the caller's namespaceUri is kept unless it is null, in
    * which case the default namespace in scope is used. The result is null when the attribute is
    * absent or no URI can be found.
    */
   public static final QualifiedName parseQName(Element element, String attributeName, String namespaceUri, String attributeNamespace)
   {
      QualifiedName result = null;
      String value = getAttribute(attributeName, attributeNamespace, element);
      if (value != null)
      {
         int separator = value.indexOf(':');
         String prefix = null;
         if (separator != -1)
         {
            prefix = value.substring(0, separator);
         }
         // With no colon the separator is -1, so substring(0) keeps the whole value.
         value = value.substring(separator + 1);
         if (prefix != null || namespaceUri == null)
         {
            namespaceUri = findNamespaceUri(element, prefix);
         }
         if (namespaceUri != null)
            result = new QualifiedName(namespaceUri, value);
      }
      return result;
   }

   /**
    * The first character must be a letter, underscore or char above the Latin range limit, while
    * later ones may also be digits, '-' or '.'. If normalization leaves "1a b" unchanged, the
    * result is "_a_b". The length never changes, because each invalid char is replaced rather than
    * removed.
    */
   public static final String sanitizeName(String name)
   {
      String normalized = StringUtils.normalize(name);
      StringBuffer stringbuffer = new StringBuffer(normalized);
      int length = stringbuffer.length();
      for (int i = 0; i < length; i++)
         if (!isValidNameChar(stringbuffer.charAt(i), i == 0))
            stringbuffer.setCharAt(i, '_');
      return stringbuffer.toString();
   }

   /**
    * A non-null namespace selects the namespace-aware lookup, in which name is a local name;
    * otherwise name is matched as written. The element must not be null. Returns null when the
    * attribute does not exist.
    */
   public static final String getAttribute(String name, String namespace, Element element)
   {
      Attr attrNode = null;
      if (namespace != null)
         attrNode = element.getAttributeNodeNS(namespace, name);
      else
         attrNode = element.getAttributeNode(name);
      return attrNode != null ? attrNode.getValue() : null;
   }

   /**
    * The search starts at the element itself, at an attribute's owner element, or at the parent of
    * any other node type. It then checks each ancestor in turn, so the nearest declaration wins
    * over outer ones. A null prefix looks up the default-namespace attribute; a non-null prefix
    * looks up the prefix attribute within the declaration namespace.
    */
   public static String findNamespaceUri(Node node, String prefix)
   {
      Node current;
      switch (node.getNodeType())
      {
         case Node.ELEMENT_NODE :
         {
            current = node;
            break;
         }
         case Node.ATTRIBUTE_NODE :
         {
            current = ((Attr) node).getOwnerElement();
            break;
         }
         default :
         {
            current = node.getParentNode();
            break;
         }
      }
      // Walks up the enclosing elements until one declares the value
      do
      {
         // Reaching the document node or a detached top ends the walk, and the method returns
         // null.
         if (current == null || current.getNodeType() != Node.ELEMENT_NODE)
         {
            break;
         }
         String value;
         if (prefix == null)
            value = getAttribute(strings[2], null, ((Element) current));
         else
            value = getAttribute(prefix, strings[1], ((Element) current));
         if (value != null)
         {
            return value;
         }
         current = current.getParentNode();
      } while (true);
      return null;
   }

   /**
    * Example: an element named "ns:item" gives "ns:item" when qualified is true and "item"
    * otherwise. Nodes built without namespace support have a null local name, so they always give
    * their node name. Text, CDATA and processing-instruction nodes give an empty string.
    */
   public static final String getName(Node node, boolean qualified)
   {
      String name;
      switch (node.getNodeType())
      {
         case Node.ELEMENT_NODE :
         case Node.ATTRIBUTE_NODE :
         case Node.ENTITY_REFERENCE_NODE :
         case Node.ENTITY_NODE :
         case Node.DOCUMENT_NODE :
         case Node.NOTATION_NODE :
         {
            if (qualified ||
                node.getLocalName() == null)
            {
               name = node.getNodeName();
            }
            else
            {
               name = node.getLocalName();
            }
            break;
         }
         case Node.COMMENT_NODE :
         {
               return commentName;
         }
         default :
         {
               name = "";
            break;
         }
      }
      return name;
   }

   /**
    * Creates a fresh builder on every call instead of using the per-thread one.
    */
   public static Document newDocument()
   {
      return createBuilder().newDocument();
   }

   /**
    * Text values are trimmed and parsed from a StringReader; a null or blank text yields an empty
    * new document rather than a parse error. Binary values have their charset chosen in order: the
    * detected encoding header, then the table's Unicode charset when the value is flagged Unicode,
    * then defaultEncoding. Null or zero-length binary data also yields an empty document. Any
    * failure, including one from reading the WDObjet, becomes an XmlException carrying the table's
    * message and the cause's message.
    */
   public static Document parseDocument(DocumentBuilder documentbuilder, WDObjet wdobjet, String defaultEncoding) throws XmlException
   {
      Document document = null;
      try
        {
         if (!wdobjet.isMemoBinaire())
         {
            String text = wdobjet.getString();
            if (text == null)
               text = "";
            else text = text.trim();
            if (!text.equals(""))
            {
               StringReader stringreader = null;
               try
                 {
                     stringreader = new StringReader(text);
                     document = documentbuilder.parse(new InputSource(stringreader));
               }
               finally
              {
                  if (stringreader != null)
                  {
                     stringreader.close();
                  }
               }
            }
            else
            {
               document = documentbuilder.newDocument();
            }
         }
         else
         {
            byte[] data = wdobjet.getDonneeBinaire();
            EncodingHeader headerinfo = FileUtils.readEncodingHeader(data);
            String encoding;
            if (headerinfo != null)
               encoding = headerinfo.getCharsetName();
            else if (wdobjet.isUnicode())
               encoding = strings[5];
            else encoding = defaultEncoding;
            // An unsupported charset name falls back to the value of a system property named in
            // the table. A null encoding is left unset, so the parser detects the encoding itself.
            if (encoding != null)
            {
               if (!Charset.isSupported(encoding))
                  encoding = System.getProperty(strings[6]);
            }
            if (data != null)
            {
               if (data.length > 0)
               {
                  ByteArrayInputStream bytearrayinputstream = null;
                  try
                    {
                        bytearrayinputstream = new ByteArrayInputStream(data);
                        // Skips the encoding header before parsing
                        if (headerinfo != null)
                           bytearrayinputstream.read(new byte[headerinfo.getLength()]);
                        // The source is built after the skip, so the parser starts at the first
                        // byte after the header.
                        InputSource inputsource = new InputSource(bytearrayinputstream);
                        if (encoding != null)
                           inputsource.setEncoding(encoding);
                        document = documentbuilder.parse(inputsource);
                        return document;
                  }
                  finally
                 {
                     if (bytearrayinputstream != null)
                     {
                        bytearrayinputstream.close();
                     }
                  }
               }
            }
            document = documentbuilder.newDocument();
         }
         return document;
      }
      catch (Exception e)
        {
         throw new XmlException(Messages.stripPrefix(strings[4]), e.getMessage());
      }
   }

   /**
    * The packaged resource is tried first; only when it is absent is the path turned into a URL
    * and opened. The path is also set as the system ID so that relative references inside the
    * document resolve against it. IO errors keep only their message, while parse errors also get
    * the table's message.
    */
   public static Document parseResource(DocumentBuilder documentbuilder, String path) throws XmlException
   {
      Document document;
      InputStream stream = ResourceManager.openRawStream(path);
      if (stream == null)
         try
           {
            URL url = FileUtils.getUrl(path, null);
            if (url == null)
            {
                  throw new XmlException(strings[10]);
            }
            stream = url.openStream();
         }
         catch (IOException ioexception)
           {
            throw new XmlException(ioexception.getMessage());
         }
      try
        {
         EncodingInputStream encodingstream = new EncodingInputStream(stream);
         // The stream variable now holds the wrapper, so the finally block closes the wrapper
         // together with the stream it wraps.
         stream = encodingstream;
         // Reading the header consumes any encoding header before the parser sees the stream.
         encodingstream.readHeader();
         InputSource inputsource = new InputSource(encodingstream);
         inputsource.setSystemId(path);
         if (encodingstream.getEncodingHeader() != null)
            inputsource.setEncoding(encodingstream.getEncodingHeader().getCharsetName());
         document = documentbuilder.parse(inputsource);
      }
      catch (IOException ioexception)
        {
         throw new XmlException(ioexception.getMessage());
      }
      catch (SAXException saxexception)
        {
         throw new XmlException(Messages.stripPrefix(strings[4]), saxexception.getMessage());
      }
      finally
     {
        if (stream != null)
        {
           try
           {
              stream.close();
           }
           catch (IOException ignored)
           { }
        }
     }
      return document;
   }

   /**
    * Index is zero-based and counts only the children that are not skipped. With children
    * [comment, A, B] and index 1, skipComments true gives B and false gives A. An index that is
    * negative or past the end gives null.
    */
   public static Node getChild(Node node, int index, boolean skipComments)
   {
      int count = 0;
      for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
      {
         if (skipComments &&
             child.getNodeType() == Node.COMMENT_NODE)

            continue;
         if (count == index)
            return child;
         count++;
      }

      return null;
   }

   /**
    * Returns the first direct child that is an instance of nodeClass, such as Element.class, or
    * null when none is. Grandchildren are not searched.
    */
   public static final <T extends Node> T findChild(Node node, Class<T> nodeClass)
   {
      Node child = node.getFirstChild();
      do
      {
         if (child == null)
         {
            break;
         }
         if (nodeClass.isInstance(child))
         {
            return (T) child;
         }
         child = child.getNextSibling();
      } while (true);
      return null;
   }

   /**
    * Chars above '\277' are accepted apart from two excluded code points, so accented letters
    * count as valid.
    */
   private static final boolean isValidNameChar(char c, boolean first)
   {
      boolean valid;
      valid = false;
      if (c == '_' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c > '\277' && c != '\327' && c != '\367')
      {
         valid = true;
      }
      else
      {
         if (!first && (c == ('-') || c == ('.') || c >= '0' && c <= '9'))
         {
            valid = true;
         }
      }
      return valid;
   }

   /**
    * CDATA sections count as text here, unlike in getElementText when includeCdata is false.
    */
   public static final boolean isTextNode(Node node)
   {
      short type = node.getNodeType();
      return type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE;
   }

   /**
    * The includeCdata flag matters only for elements; a CDATA node passed directly always returns
    * its value. A null node value and any unlisted node type give an empty string.
    */
   public static final String getTextContent(Node node, boolean includeCdata)
   {
      String text = "";
      switch (node.getNodeType())
      {
         case Node.TEXT_NODE :
         case Node.CDATA_SECTION_NODE :
         case Node.ATTRIBUTE_NODE :
         {
               text = node.getNodeValue();
            break;
         }
         case Node.ELEMENT_NODE :
         {
               text = getElementText(node, includeCdata);
            break;
         }
         case Node.COMMENT_NODE :
         {
               text = "";
            break;
         }
      }
      return text == null ? "" : text;
   }

   /**
    * The builder is namespace-aware, does not validate, keeps comment nodes, and leaves entity
    * references as their own nodes, which getElementText relies on. Its entity resolver is a
    * SilentEntityResolver. On a configuration failure the error goes to WDErreurManager, and null
    * is returned if that call returns.
    */
   static final DocumentBuilder createBuilder()
   {
      DocumentBuilder documentbuilder = null;
      try
        {
         DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
         documentbuilderfactory.setExpandEntityReferences(false);
         documentbuilderfactory.setIgnoringComments(false);
         documentbuilderfactory.setNamespaceAware(true);
         documentbuilderfactory.setValidating(false);
         documentbuilder = documentbuilderfactory.newDocumentBuilder();
         documentbuilder.setEntityResolver(new SilentEntityResolver());
      }
      catch (ParserConfigurationException parserconfigurationexception)
        {
         WDErreurManager.raiseError(parserconfigurationexception.getMessage(), new String[] { Messages.stripPrefix(strings[9])
                                                                                    });
      }
      return documentbuilder;
   }

   /**
    * Works like parseResource but on a local file, without setting a system ID. Every exception,
    * including the FileException raised for a missing file, leaves as an XmlException.
    */
   public static Document parseFile(DocumentBuilder documentbuilder, String path) throws XmlException, FileException
   {
      Document document;
      EncodingInputStream encodingstream = null;
      try
        {
         File file = FileUtils.getFile(path);
         // A missing file ends up wrapped by the catch below
         if (!file.exists())
         {
               throw new FileException(Messages.getSecondaryMessage(strings[3], path));
         }
         encodingstream = new EncodingInputStream(new FileInputStream(file));
         encodingstream.readHeader();
         InputSource inputsource = new InputSource(encodingstream);
         if (encodingstream.getEncodingHeader() != null)
            inputsource.setEncoding(encodingstream.getEncodingHeader().getCharsetName());
         document = documentbuilder.parse(inputsource);
      }
      catch (Exception exception)
        {
         throw new XmlException(Messages.stripPrefix(strings[4]), exception.getMessage());
      }
      finally
     {
        if (encodingstream != null)
        {
           try
           {
              // Closing the encoding stream also closes the FileInputStream it wraps; a failure
              // while closing is ignored so it cannot hide the parse result or error.
              encodingstream.close();
           }
           catch (IOException ioexception)
           { }
        }
     }
      return document;
   }

   /**
    * The node is returned so that calls can be chained. The field name comes from the table, and
    * getDeclaredField searches only the node's exact runtime class. A missing field or an access
    * failure is logged and leaves the node unchanged, and on Honeycomb or later nothing is
    * touched.
    */
   public static final <T extends Node> T applyHoneycombFix(T node)
   {
      // Before Honeycomb, a private field of the node is forced to true by reflection
      if (!WDProjet.getInstance().isVersionCompatible(AndroidVersion.HONEYCOMB.getNumero()))
      {
         try
           {
            Field field = node.getClass().getDeclaredField(strings[7]);
            field.setAccessible(true);
            field.set(node, Boolean.TRUE);
         }
         catch (Exception exception)
        {
            DebugLog.logError(strings[8], exception);
         }
      }
      return node;
   }

   /**
    * Only siblings after node are examined, never node itself or earlier ones. Returns null when
    * none matches nodeClass.
    */
   public static final <T extends Node> T findNextSibling(Node node, Class<T> nodeClass)
   {
      Node sibling = node.getNextSibling();
      do
      {
         if (sibling == null)
         {
            break;
         }
         if (nodeClass.isInstance(sibling))
         {
            return (T) sibling;
         }
         sibling = sibling.getNextSibling();
      } while (true);
      return null;
   }

   /**
    * Gives the count that matches getChild for the same skipComments value, so valid indexes run
    * from 0 to the count minus 1.
    */
   public static int countChildren(Node node, boolean skipComments)
   {
      int count = 0;
      Node child = node.getFirstChild();
      while (child != null)
      {
            if (!(skipComments && child.getNodeType() == Node.COMMENT_NODE))
            count++;
         child = child.getNextSibling();
      }

      return count;
   }

   /**
    * For nodes created without namespace support, both parts may be null.
    */
   public static final QualifiedName getQName(Node node)
   {
      return new QualifiedName(node.getNamespaceURI(), node.getLocalName());
   }

   /**
    * When there is no holder yet, or the holder gives null for this thread because createBuilder
    * failed, a new holder replaces the shared one. After that, other threads get fresh builders
    * from the new holder on their next call. The builder returned belongs to the calling thread
    * and should not be handed to another thread.
    */
   public static final DocumentBuilder getThreadBuilder()
   {
      DocumentBuilder documentbuilder = null;
      if (builderHolder != null)
         documentbuilder = builderHolder.get();
      if (documentbuilder == null)
      {
         builderHolder = (new DocumentBuilderHolder());
         documentbuilder = builderHolder.get();
      }
      return documentbuilder;
   }

   // Concatenates the leading run of text children, resolving numeric entity references
   private static final String getElementText(Node node, boolean includeCdata)
   {
      // Child nodes before the first text are skipped, and the first non-text child after some
      // text ends the run. With children [comment, "a", CDATA "b", element, "c"], includeCdata
      // true gives "ab", while false gives "a" because the CDATA node then ends the run.
      NodeList nodelist = node.getChildNodes();
      if (nodelist != null && nodelist.getLength() != 0)
      {
         StringBuffer stringbuffer = new StringBuffer();
         boolean found = false;
         int index = 0;
            do
            {
                  if (index >= nodelist.getLength())
                  {
                     break;
                  }
                  Node child = nodelist.item(index);
                  short type = child.getNodeType();
                  if (type == Node.TEXT_NODE || includeCdata && type == Node.CDATA_SECTION_NODE)
                  {
                     stringbuffer.append(child.getNodeValue());
                     found = true;
               }
               else
               if (child.getNodeType() == Node.ENTITY_REFERENCE_NODE)
               {
                  String name = child.getNodeName();
                  // A matching name adds one char, whose code is the integer value of the name
                  // minus its first character. A non-matching entity reference is skipped before
                  // any text and ends the run after it.
                  if (name != null && name.matches(strings[0]))
                  {
                     char c = (char) Conversions.toInt(name.substring(1));
                     stringbuffer.append(c);
                     found = true;
                  }
                  else
                  if (found)
                  {
                        break;
                  }
               }
               else
               if (found)
               {
                     break;
               }
               index++;
            } while (true);
         return stringbuffer.toString();
      }
      else
      {
            return "";
      }
   }

   /**
    * Removes only direct text and CDATA children; text inside child elements and entity reference
    * nodes stays.
    */
   public static final void removeTextNodes(Node node)
   {
      NodeList nodelist = node.getChildNodes();
      int length = nodelist.getLength();
      // Iterates backwards because the child list shrinks as nodes are removed
      for (int i = length - 1; i >= 0; i--)
      {
            Node child = nodelist.item(i);
         short type = child.getNodeType();
         if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE)
         {
               node.removeChild(child);
         }
      }

   }

   // Decodes an obfuscated string constant
   private static String unscramble(char[] chars)
   {
      // Uses the same five-position XOR scheme as the serializer's decoder, but with a different
      // key set, so the two tables cannot share one decoder.
      int length = chars.length;
      for (int i = 0; length > i; i++)
      {
         char c = chars[i];
         int key;
         switch (i % 5)
         {
            case 0 :
            {
               key = 119;
               break;
            }
            case 1 :
            {
               key = 103;
               break;
            }
            case 2 :
            {
               key = 109;
               break;
            }
            case 3 :
            {
               key = 41;
               break;
            }
            default :
            {
               key = 98;
               break;
            }
         }
         chars[i] = (char) (key ^ c);
      }
      return (new String(chars)).intern();
   }

   /**
    * A one-char input is XORed with this class's own mask before unscramble; empty and longer
    * inputs pass through as they are.
    */
   private static char[] prepare(String s)
   {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
      {
         chars[0] ^= 0x62;
      }
      return chars;
   }

   /**
    * Runs at class load, so the table and comment name are ready before any static method reads
    * them. The builder holder starts null so that getThreadBuilder creates it on first use.
    */
   static
   {
      String[] decoded = new String[11];
      commentName = unscramble(prepare(""));
      decoded[0] = unscramble(prepare(""));
      decoded[1] = unscramble(prepare(""));
      decoded[2] = unscramble(prepare(""));
      decoded[3] = unscramble(prepare(""));
      decoded[4] = unscramble(prepare(""));
      decoded[5] = unscramble(prepare(""));
      decoded[6] = unscramble(prepare(""));
      decoded[7] = unscramble(prepare(""));
      decoded[8] = unscramble(prepare(""));
      decoded[9] = unscramble(prepare(""));
      decoded[10] = unscramble(prepare(""));
      strings = decoded;
      builderHolder = null;
   }

}
