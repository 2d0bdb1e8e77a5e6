/*
 * Gives each thread its own DocumentBuilder, built lazily through XmlUtils.createBuilder on that
 * thread's first get.
 */
package fr.pcsoft.wdjava.xml;

import javax.xml.parsers.DocumentBuilder;

final class DocumentBuilderHolder extends ThreadLocal<DocumentBuilder>
{

   @Override
   protected DocumentBuilder initialValue()
   {
      return XmlUtils.createBuilder();
   }

}
