/*
 * Writer contract for JSON serialization: begin/end pairs open and close objects and arrays,
 * writeField emits a named member and writeValue emits an unnamed value, such as an array element.
 */
package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDDataWriter;
import fr.pcsoft.wdjava.core.serialization.WDSerialException;

public interface JsonWriter extends WDDataWriter
{

   void writeValue( WDObjet value) throws WDSerialException;


   void writeField( String name,  WDObjet value) throws WDSerialException;


   void beginObject() throws WDSerialException;


   void endObject() throws WDSerialException;

   void endArray() throws WDSerialException;


   void beginArray() throws WDSerialException;
}
