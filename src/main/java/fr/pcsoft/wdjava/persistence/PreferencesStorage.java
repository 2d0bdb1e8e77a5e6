/*
 * Keeps persisted field values in the SharedPreferences obtained for the project's APK name, as
 * flat keys made of a lower-cased node path, a separator and an entry name. As in the file
 * storage, each saved value is written with the field's QUID and checksum and is read back only
 * while both match. Window and field geometry are not kept here: those methods do nothing or
 * return null. Each operation that needs the preferences does nothing, or returns null or false,
 * when getPreferences gives null.
 */
package fr.pcsoft.wdjava.persistence;

import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.PersistentNode;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.Set;
import java.util.StringTokenizer;

/**
 * Définition du gestionnaire de persistance par préférence.
 */
public class PreferencesStorage extends PersistenceStorage
{
   //--- Clé de sauvegarde permettant d'assurer l'intégrité de la persistance
   //--- (par contrôle des checksum)
   private final static String[] keys = { 
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( ""))
   };
   
   /**
    * filePath is ignored; every instance reaches the same preferences set through getPreferences.
    */
   public PreferencesStorage( final String filePath)
   {
   }

   /**
    * Décode une chaîne masquée.
    */
   private static String decode(final char[] chars)
   {
      // Each character is XORed in place with a mask chosen by its index modulo 5, overwriting the
      // array, and the result is interned.
      for (int i = 0; i < chars.length; i++)
      {
         final int mask;
         switch (i % 5)
         {
            case 0 :
               mask = 64;
               break;
            case 1 :
               mask = 76;
               break;
            case 2 :
               mask = 99;
               break;
            case 3 :
               mask = 71;
               break;
            default :
               mask = 125;
               break;
         }
         chars[i] = (char) (mask ^ chars[i]);
      }
      return new String(chars).intern();
   }

   /**
    * Only a one-character literal gets the extra XOR with 0x7d before decode runs.
    */
   private static char[] toKeyChars(final String value)
   {
      final char[] chars = value.toCharArray();
      if (chars.length == 1)
         chars[0] ^= 0x7d;
      return chars;
   }

   @Override
   public boolean delete()
   {
      // Clears every key in the preferences set, not only this storage's entries, and reports true
      // without looking at commit's result.
      boolean possible = false;
      final SharedPreferences preferences = getPreferences();
      if (preferences != null)
      {
         final SharedPreferences.Editor editor = preferences.edit();
         editor.clear();
         editor.commit();
         possible = true;
      }
      return possible;
   }
   
   protected SharedPreferences getPreferences()
   {
      // The preferences are looked up on each call, not cached; every caller treats null as
      // storage being unavailable.
      return WDAppManager.getSharedPreferences( WDProjet.getInstance().getNomAPK());
   }

   @Override
   public int getStorageType()
   {
      // Type 0 is stored with node names, so writeValueFor can tell a path built here from one
      // built by FileStorage, whose type is 3.
      return 0;
   }
   
   @Override
   public String getSeparator()
   {
      return "";
   }

   @Override
   public String buildNodeKey( final PersistentNode node)
   {
      // Columns take their name from getPersistenceName instead of chaining the parent's key as
      // FileStorage does. The sanitized result is lower-cased, so names differing only in case
      // share one key.
      final StringBuffer path = new StringBuffer("");
      if (node.isFenetre())
      {
         // Composition du chemin à partir de la fenêtre racine de l'application
         path.append( node.getNom());
      } 
      else 
         if( node.isColonne())
         {
            path.append( getPersistenceName( node));
         }
         else
            if (node.isChamp())
            {
               path.append( node.getFenetreMere().getNom());
               path.append( buildPath( "", (Champ)node, ""));         
               path.append( "").append( node.getNom());
            }
      final String nodePath = StringUtils.sanitize(path.toString()).toLowerCase();

      node.setNomNoeudPersistance( nodePath, getStorageType());
      return nodePath;
   }

   @Override
   public String readValue(final Champ champ)
   {
      return readStringValue( champ, keys[0]);
   }

   /**
    * 
    * {@inheritDoc}
    */
   @Override
   public String readStringValue( final Champ champ, final String persistName)
   {
      // The QUID is stored as a long and a missing one reads as 0. No LF or CR escape handling is
      // done here, unlike FileStorage.
      final String nodePath = buildNodeKey( champ);
      String value = null;
      final SharedPreferences preferences = getPreferences();
      if( preferences != null)
      {
         //--- Tests de cohérence pour assurer l'intégrité des données
         final long controlQUID = preferences.getLong( nodePath + getSeparator() + keys[2], 0);
         final String controlValue = preferences.getString( nodePath + getSeparator() + keys[1], "");

         if( controlQUID == champ.getQUID() && controlValue.equals( champ.getChecksum()))
            value = preferences.getString( nodePath + getSeparator() + persistName, null);
      }      
      return value;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public WDEntier4 readIntValue( final Champ champ)
   {
      // Always null: integer values are not kept by this storage.
      return null;
   }

   /** 
    * {@inheritDoc}
    * 
    */
   @Override
   public void writeValue( final Champ champ, final String value)
   {
      writeValueFor( champ, keys[0], value);
   }

   @Override
   public void writeValueFor( final Champ champ, final String persistName, String value)
   {
      // A null value is saved as empty text. The value, QUID and checksum go through one editor
      // and a single commit, so they are saved together.
      String nodePath = champ.getNomNoeudPersistance();
      if( nodePath.equals( "") || champ.getTypeSupportPersistance() != getStorageType())
      {
         nodePath = buildNodeKey( champ);
         champ.setNomNoeudPersistance( nodePath, getStorageType());
      }
      if( value == null)
         value = "";             
      final SharedPreferences preferences = getPreferences();
      if( preferences != null)
      {
         SharedPreferences.Editor editor = preferences.edit();
         editor.putString( nodePath + getSeparator() + persistName , value);

         editor.putLong( nodePath + getSeparator() + keys[2], champ.getQUID());
         editor.putString( nodePath + getSeparator() + keys[1], champ.getChecksum());
         editor.commit();
      }         
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   public void writeFileValue( final String propertyPath, final String value)
   {
      // Stores the value under group, separator and entry name from splitPath, without QUID or
      // checksum; readRawValue reads the same key.
      final String valueName[] = splitPath( propertyPath);
      final SharedPreferences preferences = getPreferences();
      if( preferences != null)
      {
         final SharedPreferences.Editor editor = preferences.edit();
         editor.putString( valueName[0] + getSeparator()+valueName[1], value);
         editor.commit();
      }
   }

   /**
    * The window and layout writers here do nothing and the geometry readers return null, so
    * callers get no saved geometry from this storage.
    */
   @Override
   public void writeWindowBounds( final String fenetre, final String posX, final String posY, final String width, final String height)
   {
   }

   @Override
   public WDEntier4[] readWindowGeometry( final WDFenetre source)
   {
      return null;
   }

   @Override
   public WDEntier4[] readChampGeometry( final PersistentNode object)
   {
      return null;
   }

   @Override
   public void writeChampLayout( final String propertyPath, final String posX, final String posY, final String width, final String height, final String horizontalProportionnality, final String verticalProportionnality, final String checksum, final boolean layoutType)
   {
   }

   @Override
   public void writeWindowState( final String fenetre, final String posX, final boolean visible, final boolean minimized, final boolean noTaskbar, boolean allTask)
   {
   }

   @Override
   public WDEntier4[] readWindowFlags()
   {
      return null;
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   public String readRawValue(final String value)
   {
      // Returns null when the preferences are unavailable or the key is absent.
      final String[] valueName = splitPath( value); 
      final SharedPreferences preferences = getPreferences();
      String data = null;
      if( preferences != null)
         data = preferences.getString( valueName[0] + getSeparator() + valueName[1], null);
      return data;
   }

   @Override
   public String[] splitPath(String propertyPath)
   {
      // After matches of keys[3] are removed, the path is cut into tokens: the last token is the
      // entry name and the earlier ones are rejoined as the group, both sanitized and lower-cased
      // so they follow the same form as buildNodeKey.
      if( propertyPath == null)
         propertyPath = "";
      
      propertyPath = propertyPath.replaceAll( keys[3], "");
      final StringTokenizer tokens = new StringTokenizer( propertyPath, "");
      final StringBuffer path = new StringBuffer("");
      String item = "";
      while( tokens.hasMoreElements())
      {
         String itemTmp = tokens.nextToken();
         // countTokens counts the tokens still ahead, so zero means itemTmp was the last token.
         if( tokens.countTokens() == 0)
            item = itemTmp;
         else
         {
            if( path.length() > 0)
               path.append( "");
            path.append( itemTmp);
         }
      }
      
      final String[] persistencePath = new String[2];
      persistencePath[0] = StringUtils.sanitize(path.toString()).toLowerCase();
      persistencePath[1] = StringUtils.sanitize(item.toString()).toLowerCase();
      
      return persistencePath;
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public boolean removeValue(String valuePath)
   {
      // If the exact key exists, only it is removed. Otherwise every key that starts with the
      // group and whose last separator sits right after it is removed; e.g. with "." as separator,
      // group "a.b" removes "a.b.x" (last "." at 3, the group length) but keeps "a.b.c.x". The
      // editor is committed only when something was removed.
      boolean possible = false;
      final String[] valueName = splitPath( valuePath); 
      final SharedPreferences preferences = getPreferences();
      if( preferences != null)
      {
         final SharedPreferences.Editor editor = preferences.edit();
         final String controlKey = valueName[0] + getSeparator() + valueName[1];
         // Try to remove full entry
         if( preferences.contains( controlKey))
         {
            editor.remove( controlKey);
            possible = true;
         }else
         {
            // Try to remove eventual entries below this key
            possible = false;
            final Set<String> keySet = preferences.getAll().keySet();
            for (final String key : keySet)
               if( key.startsWith( valueName[0]))
                  if( key.lastIndexOf( getSeparator()) == valueName[0].length())
                  {
                     editor.remove( key);
                     possible = true;
                  }
         }
         if( possible)
            editor.commit();
      }
      return possible;
   }
}
