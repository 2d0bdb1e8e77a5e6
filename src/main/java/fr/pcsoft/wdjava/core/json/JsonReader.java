/*
 * Reader contract for JSON deserialization: size counts the elements of the current array, and
 * readElement and readField fill a WDObjet from an array index or an object field.
 */
package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.WDDataReader;
import fr.pcsoft.wdjava.core.serialization.WDSerialException;

public interface JsonReader extends WDDataReader
{
   /**
    * Retourne le nombre d'éléments dans le courant
    */
   int size() throws WDSerialException;

   void readElement( int index, WDObjet value) throws WDSerialException;

   void readField( String name, WDObjet value) throws WDSerialException;
}
