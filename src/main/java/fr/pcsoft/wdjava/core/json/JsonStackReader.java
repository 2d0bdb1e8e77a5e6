/*
 * Deserializes JSON text into WDObjet values by keeping a stack of the JSON containers being read.
 * parse tokenizes the value's text, pushes the root and hands control to the JsonSerializable,
 * which calls size, readElement and readField against the container on top. When a nested target
 * is itself JsonSerializable, readValue pushes the nested array or object, lets it deserialize and
 * pops it, so each level sees its own container. JSONException is rethrown as WDSerialException.
 */
package fr.pcsoft.wdjava.core.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.JsonSerializable;
import fr.pcsoft.wdjava.core.serialization.WDSerialException;
import fr.pcsoft.wdjava.core.poo.WDAllocatable;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.core.utils.WDTextConverter;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonStackReader implements JsonReader
{

   private static final String[] strings=
   {decodeString(toPaddedChars("")),decodeString(toPaddedChars("")),decodeString(toPaddedChars(""))};
   private static String decodeString(char[] D)
   {
      int J=D.length;
      for(int I=0;J>I;I++)
      {
         int key;
         switch (I % 5)
         {
            case 0: key=6; break;
            case 1: key=66; break;
            case 2: key=85; break;
            case 3: key=82; break;
            default: key=59; break;
         }
         D[I] ^= key;
      }
      return new String(D).intern();
   }
   private static char[] toPaddedChars(String S)
   {
      char[] D=S.toCharArray();
      if (D.length==1) D[0]^=0x3b;
      return D;
   }

   /**
    * The front of the list is the current container: addFirst pushes it and peek reads it.
    */
   private LinkedList<Object> stack;

  public JsonStackReader()
   {
      super();
      stack=new LinkedList<Object>();
   }
  
  @Override
 public final int size() throws WDSerialException
 {
    return currentArray().length();
 }

  @Override
 public final void readElement( int index, WDObjet value) throws WDSerialException
 {
    try
    {
       readValue(currentArray().get(index),value);
    }
    catch(JSONException Ee)
    {
       throw new WDSerialException(Messages.getSecondaryMessage(strings[2],Ee.getMessage()));
    }
 }

  @Override
 public void parse( WDObjet value, JsonSerializable serializable) throws WDSerialException
 {
    try
    {
       String json=WDTextConverter.toText(value);
       JSONTokener token=new JSONTokener(json);
       // The root is pushed and not popped here, so it stays at the bottom of the stack after
       // parse returns.
       stack.addFirst(token.nextValue());
       serializable.deserialize(this);
    }
    catch(JSONException Ee)
    {
       throw new WDSerialException(Messages.getSecondaryMessage(strings[2]),Ee.getMessage());
    }
 }

  @Override
   public final void readField( String name, WDObjet value) throws WDSerialException
   {
      try
      {
         JSONObject object=currentObject();
         // An exact key match wins; otherwise the first key equal ignoring case, in the order
         // keys() yields, is used. When nothing matches, value is left unchanged and no error is
         // raised.
         if (object.has(name))
         {
            readValue(object.get(name),value);
            return;
         }
         // recherche sans tenir compte de la casse
         Iterator<String> keys=object.keys();
         while (keys.hasNext())
         {
            String key=keys.next();
            if (key.equalsIgnoreCase(name))
            {
               readValue(object.get(key),value);
               return;
            }
         }
      }
      catch(JSONException Ee)
      {
         throw new WDSerialException(Messages.getSecondaryMessage(strings[2],Ee.getMessage()));
      }
   }

  public final JSONObject currentObject() throws WDSerialException
 {
    // Fails when the stack is empty, as before parse, or when the top is an array rather than an
    // object.
    if (stack==null || stack.isEmpty() || !(stack.peek() instanceof JSONObject)) throw new WDSerialException(Messages.getSecondaryMessage(strings[1]));
    return (JSONObject)stack.peek();
 }

  public final JSONArray currentArray() throws WDSerialException
 {
    if (stack==null || stack.isEmpty() || !(stack.peek() instanceof JSONArray)) throw new WDSerialException(Messages.getSecondaryMessage(strings[0]));
    return (JSONArray)stack.peek();
 }

  private final void readValue(Object member, WDObjet result) throws WDSerialException
   {

    // A JSON null sets the result to the WDNull instance without allocating it.
    if (member == JSONObject.NULL)
    {
      result.setValeur(WDNull.getInstance());
      return;
    }
    WDAllocatable allocatable=result.checkType(WDAllocatable.class);
    // An unallocated target is allocated first, so deserialize or setJSONValue acts on an existing
    // instance.
    if (allocatable!=null && !allocatable.isAlloue()) allocatable.allocate();
    JsonSerializable jserial=result.checkType(JsonSerializable.class);
    if (jserial!=null)
    {
       if (member instanceof JSONArray || member instanceof JSONObject)
       {
          // Push, deserialize, pop: nested calls see this member as current, and the parent
          // container is current again afterwards. An exception from deserialize propagates before
          // the pop.
          stack.addFirst(member);
          jserial.deserialize(this);
          stack.removeFirst();
          return;
       }
       // A serializable target accepts only an array or an object; a scalar member raises this
       // error.
       throw new WDSerialException(Messages.getSecondaryMessage(strings[2]));
    }
    // Scalars pass through their text form, for example the number 12 as "12" and a string as its
    // unquoted content.
    result.setJSONValue(member.toString());

   }
}
