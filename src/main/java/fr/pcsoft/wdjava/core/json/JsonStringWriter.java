/*
 * Serializes WDObjet values to JSON text by driving an org.json JSONStringer. writeSerializable
 * lets a JsonSerializable emit its content through begin/end calls, writeField and writeValue,
 * then stores the text, encoded with getEncoding, into the target value. Nested JsonSerializable
 * values recurse through the same writer, and null or unallocated values are written as JSON null.
 * Calls must follow JSONStringer's nesting rules, and a misplaced call surfaces as a
 * WDSerialException.
 */
package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.Conversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.JsonSerializable;
import fr.pcsoft.wdjava.core.serialization.WDSerialException;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.utils.WDTextConverter;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonStringWriter implements JsonWriter
{
   private static final String[] strings=
   {decodeString(toPaddedChars("")),decodeString(toPaddedChars(""))};
   private static String decodeString(char[] D)
   {
      int J=D.length;
      for(int I=0;J>I;I++)
      {
         int key;
         switch (I % 5)
         {
            case 0: key=39; break;
            case 1: key=46; break;
            case 2: key=59; break;
            case 3: key=118; break;
            default: key=24; break;
         }
         D[I] ^= key;
      }
      return new String(D).intern();
   }
   private static char[] toPaddedChars(String S)
   {
      char[] D=S.toCharArray();
      if (D.length==1) D[0]^=0x18;
      return D;
   }


   /**
    * Accumulates the output; close sets it to null, so the writer cannot be used afterwards.
    */
   private JSONStringer stringer;


   public JsonStringWriter()
   {
      super();
      stringer=new JSONStringer();
   }

@Override
public String getEncoding()
{
   return strings[1];
}

   @Override
   public final void writeValue( WDObjet value) throws WDSerialException
   {
      try
      {
         if (value==null || !value.isAlloue())
         {
            stringer.value(JSONObject.NULL);
         }
         else
         {
            // A JsonSerializable writes its own structure into the same stringer, while any other
            // value contributes the result of getJSONValue as a single value.
            JsonSerializable jserial=value.checkType(JsonSerializable.class);
            if (jserial!=null)
            {
               jserial.serialize(this);
            }
            else
               stringer.value(value.getJSONValue());
         }
      }
      catch(JSONException Ee)
      {
         throw new WDSerialException(Messages.getSecondaryMessage(strings[0]),Ee.getMessage());
      }
   }

   @Override
   public void writeSerializable( JsonSerializable serializable, WDObjet value) throws WDSerialException
   {
      serializable.serialize(this);
      // toString normalizes the stringer's text through WDTextConverter before it is encoded.
      String json=toString();
      value.setValeur(Conversions.encode(json,getEncoding()));
   }

   @Override
   public void writeField( String name, WDObjet value) throws WDSerialException
   {
      try
      {
         // The key must be emitted inside an object, after beginObject; JSONStringer rejects it
         // anywhere else with a JSONException.
         stringer.key(name);
         if (value==null || !value.isAlloue())
         {
            stringer.value(JSONObject.NULL);
         }
         else
         {
            JsonSerializable jserial=value.checkType(JsonSerializable.class);
            if (jserial!=null)
            {
               // The serializable must emit exactly one value, such as an object or an array, to
               // follow the key.
               jserial.serialize(this);
            }
            else
               stringer.value(value.getJSONValue());
         }
      }
      catch(JSONException Ee)
      {
         throw new WDSerialException(Messages.getSecondaryMessage(strings[0]),Ee.getMessage());
      }
   }

   @Override
   public void close()
   {
      stringer=null;
   }

   @Override
   public void beginObject() throws WDSerialException
   {
      try
      {
         stringer.object();
      }
      catch(JSONException Ee)
      {
         throw new WDSerialException(Messages.getSecondaryMessage(strings[0]),Ee.getMessage());
      }
   }

   @Override
   public void endObject() throws WDSerialException
   {
      try
      {
         stringer.endObject();
      }
      catch(JSONException Ee)
      {
         throw new WDSerialException(Messages.getSecondaryMessage(strings[0]),Ee.getMessage());
      }
   }

 @Override
public void endArray() throws WDSerialException
{
   try
   {
      stringer.endArray();
   }
   catch(JSONException Ee)
   {
      throw new WDSerialException(Messages.getSecondaryMessage(strings[0]),Ee.getMessage());
   }
}

   @Override
   public final void beginArray() throws WDSerialException
   {
      try
      {
         stringer.array();
      }
      catch(JSONException Ee)
      {
         throw new WDSerialException(Messages.getSecondaryMessage(strings[0]),Ee.getMessage());
      }
   }

   @Override
   public String toString()
   {
     // JSONStringer.toString returns null until the outermost object or array is closed; whatever
     // it returns is passed to WDTextConverter.normalize.
     return WDTextConverter.normalize(stringer.toString());
   }
}
