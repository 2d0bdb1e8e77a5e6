/*
 * Turns a DOM node into a string by running an identity Transformer over it into a StringWriter.
 * The output property names and values come from a table of string constants built once at class
 * load by unscramble and prepare. The caller's flags and the document's doctype choose the
 * remaining properties. Errors from the transformation are rethrown as XmlException.
 */
package fr.pcsoft.wdjava.xml;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;

public class XmlSerializer
{
   /**
    * Built once when the class loads; serialize reads it by index for output property names and
    * values, so the order of the entries matters.
    */
   private static final String[] strings = {unscramble(prepare("")), unscramble(prepare("")), unscramble(prepare("")),
         unscramble(prepare("")), unscramble(prepare("")), unscramble(prepare("")),
         unscramble(prepare("")), unscramble(prepare("")), unscramble(prepare("")),
         unscramble(prepare("")), unscramble(prepare(""))};


   /**
    * The document argument is read only for its doctype and must not be null, while node is what
    * gets written, so passing one element yields just that subtree. A new TransformerFactory and
    * Transformer are created on every call, so no transformer state is shared between calls or
    * threads.
    */
   public static String serialize(Document document, Node node, boolean omitXmlDeclaration, String outputEncoding) throws XmlException
   {
      StringWriter stringwriter = new StringWriter();
      try
        {
         DOMSource domsource = new DOMSource(node);
         StreamResult streamresult = new StreamResult(stringwriter);
         Transformer transformer = TransformerFactory.newInstance().newTransformer();
         // Three fixed output properties are set on every call, before the optional ones below.
         transformer.setOutputProperty(strings[0], strings[3]);
         transformer.setOutputProperty(strings[2], strings[1]);
         transformer.setOutputProperty(strings[6], strings[10]);
         DocumentType documenttype = document.getDoctype();
         // Public and system IDs are copied only when present, so a document without a doctype, or
         // with only one of the two IDs, still serializes.
         if (documenttype != null)
         {
            if (document.getDoctype().getPublicId() != null)
            {
               transformer.setOutputProperty(strings[8], document.getDoctype().getPublicId());
            }
            if (document.getDoctype().getSystemId() != null)
            {
               transformer.setOutputProperty(strings[9], document.getDoctype().getSystemId());
            }
         }
         // The same property, index 5, gets one of two table values, chosen by omitXmlDeclaration.
         if (!omitXmlDeclaration)
         {
            transformer.setOutputProperty(strings[5], strings[3]);
         }
         else
         {
            transformer.setOutputProperty(strings[5], strings[7]);
         }
         // A null or empty encoding leaves the transformer's default output encoding in place.
         if (outputEncoding != null && !outputEncoding.equals(""))
         {
            transformer.setOutputProperty(strings[4], outputEncoding);
         }
         transformer.transform(domsource, streamresult);
         return stringwriter.toString();
      }
      catch (TransformerException transformerexception)
        {
         // Only the message of the TransformerException is carried into the XmlException.
         throw new XmlException(transformerexception.getMessage());
      }
      finally
     {
        // Closing a StringWriter has no effect, but its close method declares IOException, which
        // is swallowed here so the returned string is not lost.
        if (stringwriter != null)
        {
           try
           {
              stringwriter.close();
           }
           catch (IOException ignored)
           { }
        }
     }
   }

   // Decodes an obfuscated string constant
   private static String unscramble(char[] chars)
   {
      // XORs each char in place with one of five keys chosen by its position modulo 5, so the key
      // pattern repeats every five chars. The result is interned, so equal constants share one
      // String instance.
      int length = chars.length;
      for (int i = 0; length > i; i++)
      {
         char c = chars[i];
         int key;
         switch (i % 5)
         {
            case 0 :
            {
               key = 120;
               break;
            }
            case 1 :
            {
               key = 73;
               break;
            }
            case 2 :
            {
               key = 25;
               break;
            }
            case 3 :
            {
               key = 103;
               break;
            }
            default :
            {
               key = 26;
               break;
            }
         }
         chars[i] = (char) (key ^ c);
      }
      return (new String(chars)).intern();
   }

   /**
    * A one-char input gets an extra XOR with a fixed mask before unscramble sees it; empty and
    * longer inputs pass through as their plain char arrays.
    */
   private static char[] prepare(String s)
   {
      char[] chars = s.toCharArray();
      if (chars.length == 1)
      {
         chars[0] ^= 0x1a;
      }
      return chars;
   }

}
