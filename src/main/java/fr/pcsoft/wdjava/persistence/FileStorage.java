/*
 * Stores persisted field values, window geometry and window flags in one file through
 * PersistenceDb, grouping entries by a node path that buildNodeKey derives from the window,
 * container and field names. filePath is fixed at construction and shared by every read, write and
 * delete. Each field value is written together with the field's QUID and checksum in the same
 * group, and readStringValue returns the value only while both still match the live field. Line
 * feeds and carriage returns are swapped for entries of keys on write and turned back on read.
 * Window-wide flags live in globalGroup, and splitPath falls back to defaultGroup when a path
 * names no group.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ini.PersistenceDb;
import fr.pcsoft.wdjava.ui.PersistentNode;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.LayoutContext;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.File;

/**
 * Gestion de la persistance sous forme de fichier.
 */
public class FileStorage extends PersistenceStorage
{
   //--- Clé de sauvegarde permettant d'assurer l'intégrité de la persistance
   //--- (par contrôle des checksum)
   private final static String[] keys = {
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( "")),
      decode( toKeyChars( ""))
   };
   
   /** 
    * Nom du groupe de sauvegarde par défaut.
    */
   private static final String defaultGroup = decode( toKeyChars( ""));

   /**
    * Pseudo nom du groupe de sauvegarde.
    */
   private static final String globalGroup = decode( toKeyChars( ""));
   
   /** 
    * Nom de fichier de sauvegarde. 
    */
   private String filePath = "";

   /**
    * Constructeur.
    * 
    * @param fileName
    *           path complet du nom de fichier de sauvegarde
    */
   protected FileStorage(final String fileName)
   {
      // The path is normalized once here, so every later PersistenceDb call and delete use the
      // same form of it.
      filePath = FileUtils.normalizePath( fileName);
   }

   /**
    * Décode une chaîne masquée.
    */
   private static String decode(final char[] chars)
   {
      // Each character is XORed in place with a mask chosen by its index modulo 5, so indexes 0,
      // 5, 10 share mask 80 and indexes 4, 9, 14 share 25; the input array is overwritten and the
      // result is interned, so equal keys share one String instance.
      for (int i = 0; i < chars.length; i++)
      {
         final int mask;
         switch (i % 5)
         {
            case 0 :
               mask = 80;
               break;
            case 1 :
               mask = 106;
               break;
            case 2 :
               mask = 47;
               break;
            case 3 :
               mask = 122;
               break;
            default :
               mask = 25;
               break;
         }
         chars[i] = (char) (mask ^ chars[i]);
      }
      return new String(chars).intern();
   }

   /**
    * toCharArray hands decode a new array, which decode then overwrites; only a one-character
    * literal gets the extra XOR with 0x19, which then combines with decode's index-0 mask of 80.
    */
   private static char[] toKeyChars(final String value)
   {
      final char[] chars = value.toCharArray();
      if (chars.length == 1)
         chars[0] ^= 0x19;
      return chars;
   }

   @Override
   public int getStorageType()
   {
      // This type code is stored with each node name by setNomNoeudPersistance; writeValueFor
      // compares it with getTypeSupportPersistance to tell whether a cached path was built by this
      // storage.
      return 3;
   }

   @Override
   public String getSeparator()
   {
      return "";
   }

   @Override
   public String buildNodeKey(final PersistentNode node)
   {
      // A window key is its own name; a column key is its parent's key followed by its name, built
      // recursively; a field key is its parent window's name, then the container chain from
      // buildPath, then its name. Any other node gives an empty path before sanitizing.
      final StringBuffer path = new StringBuffer("");

      if (node.isFenetre())
      {
         // Composition du chemin à partir de la fenêtre racine de l'application
         path
               .append( node.getNom());
      } else if (node.isColonne())
      {
         // The recursive call also caches the parent's node path on the parent, as a side effect
         // of buildNodeKey.
         path.append( buildNodeKey( node.getPere()));
         path.append( "").append( node.getNom());
      }
      else if (node.isChamp())
      {
         path.append( node.getFenetreMere().getNom());
         path.append( buildPath( "", (LayoutContext)node, ""));         
         path.append( "").append( node.getNom());
      }
      final String nodePath = StringUtils.sanitize(path.toString());

      // Caching the path on the node lets writeValueFor skip rebuilding it on later saves.
      node.setNomNoeudPersistance( nodePath, getStorageType());
      return nodePath;
   }

   @Override
   public String readValue(final Champ champ)
   {
      // keys[10] is the same default entry name that writeValue writes, so the two work as a pair.
      return readStringValue( champ, keys[10]);
   }

   /**
    * 
    * {@inheritDoc}
    */
   @Override
   public String readStringValue( final Champ champ, final String persistName)
   {
      // The path is rebuilt rather than taken from the cache, so a read follows the field's
      // current container chain.
      final String nodePath = buildNodeKey( champ);

      //--- Tests de cohérence pour assurer l'intégrité des données
      final String controlQUID = PersistenceDb.read( nodePath, keys[0], "", filePath);
      final String controlValue = PersistenceDb.read( nodePath, keys[3], "", filePath);
      
      String value = null;
      // Missing control entries read as the supplied default and must still equal the live QUID
      // text and checksum; e.g. a value saved while the QUID was 42 is ignored once the field's
      // QUID is 43, and null is returned.
      if (controlQUID.equals( ""+champ.getQUID()) && controlValue.equals( champ.getChecksum()))
      {
         // A null default lets an absent entry be told apart from a stored empty text.
         value = PersistenceDb.read( nodePath, persistName, null, filePath);
         
         if( value != null)
            // Restauration des caractères LF et CR échappés
            value = value.replaceAll( keys[11], "\n").replaceAll( keys[12], "\r");
      }
      return value;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public WDEntier4 readIntValue( final Champ champ)
   {
      // Only the checksum is checked here, not the QUID; the integer comes from keys[6], the entry
      // writeChampLayout fills with x when layoutType is false.
      final String nodePath = buildNodeKey(champ);
      
      //--- Tests de cohérence pour assurer l'intégrité des données
      final String controlValue = PersistenceDb.read( nodePath, keys[3], "", filePath);
      
      WDEntier4 value = null;
      if( controlValue.equals( champ.getChecksum()))
      {
         final String persistValue = PersistenceDb.read( nodePath, keys[6], null, filePath);
         if( persistValue != null)
            value = new WDEntier4(persistValue);
      }
      return value;
   }

   /** 
    * {@inheritDoc}
    * 
    */
   @Override
   public void writeValue( final Champ champ, final String value)
   {
      writeValueFor( champ, keys[10], value);
   }

   @Override
   public void writeValueFor( final Champ champ, final String persistName, final String value)
   {
      // The cached path is reused only when it is non-empty and was built by this storage type;
      // otherwise it is rebuilt and cached again. value must not be null, since replaceAll is
      // called on it straight away.
      String nodePath = champ.getNomNoeudPersistance();
      
      if( nodePath.equals( "") || champ.getTypeSupportPersistance() != getStorageType())
      {
         nodePath = buildNodeKey(champ);
         champ.setNomNoeudPersistance( nodePath, getStorageType());
      }
      
      // Échappement des caractères LF et CR
      final String txt = value.replaceAll( "\n", keys[2]).replaceAll( "\r", keys[1]);
      
      // The value, the QUID and the checksum are three separate writes; all three are rewritten on
      // every save because readStringValue checks the last two against the field.
      PersistenceDb.write( nodePath, new WDChaine(persistName), new WDChaine(txt), filePath);

      PersistenceDb.write( nodePath, new WDChaine(keys[0]), new WDChaine(""+champ.getQUID()), filePath);
      PersistenceDb.write( nodePath, new WDChaine(keys[3]), new WDChaine(champ.getChecksum()), filePath);
   }

   @Override
   public void writeFileValue( final String keyPath, final String value)
   {
      // keyPath is split into group and entry name by splitPath, the same split readRawValue uses
      // to read it back; no QUID or checksum is written, and value must not be null.
      final String[] lieuEcriture = splitPath( keyPath);

      // Échappement des caractères LF et CR
      final String txt = value.replaceAll( "\n", keys[2]).replaceAll( "\r", keys[1]);
      
      PersistenceDb.write( lieuEcriture[0], new WDChaine(lieuEcriture[1]), new WDChaine(txt), filePath);
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   public void writeWindowBounds( final String fenetreName, final String left, final String top, final String width, final String checksum)
   {
      // The window name is used as the group directly; keys[3] is the entry readWindowGeometry
      // compares with the window's checksum before returning any geometry.
      PersistenceDb.write( fenetreName, new WDChaine(keys[18]), new WDChaine(left), filePath);
      PersistenceDb.write( fenetreName, new WDChaine(keys[13]), new WDChaine(top), filePath);
      PersistenceDb.write( fenetreName, new WDChaine(keys[15]), new WDChaine(width), filePath);
      PersistenceDb.write( fenetreName, new WDChaine(keys[3]), new WDChaine(checksum), filePath);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public WDEntier4[] readWindowFlags()
   {
      // Reads from globalGroup, leaving a slot null when its entry is absent. keys[18] and
      // keys[13] each hold text split into parts that fill slots 0-1 and 2-3, and fewer than two
      // parts leave both slots null; keys[15], keys[14], keys[17] and keys[16] fill slots 4 to 7
      // as single integers.
      final WDEntier4[] valeurs = new WDEntier4[8];
      final String precedent = globalGroup;

      String tablo = PersistenceDb.read( precedent, keys[18], null, filePath);
      if( tablo != null)
      {
         final String[] valeursValeur = tablo.split( "");
         if( valeursValeur.length >= 2)
         {
            valeurs[0] = new WDEntier4(valeursValeur[0]);
            valeurs[1] = new WDEntier4(valeursValeur[1]);
         }
      }
      tablo = PersistenceDb.read( precedent, keys[13], null, filePath);
      if( tablo != null)
      {
         final String[] valeursValeur = tablo.split( "");
         if( valeursValeur.length >= 2)
         {
            valeurs[2] = new WDEntier4(valeursValeur[0]);
            valeurs[3] = new WDEntier4(valeursValeur[1]);
         }
      }
      tablo = PersistenceDb.read( precedent, keys[15], null, filePath);
      if( tablo != null)
         valeurs[4] = new WDEntier4(tablo);

      tablo = PersistenceDb.read( precedent, keys[14], null, filePath);
      if( tablo != null)
         valeurs[5] = new WDEntier4(tablo);
      
      tablo = PersistenceDb.read( precedent, keys[17], null, filePath);
      if( tablo != null)
         valeurs[6] = new WDEntier4(tablo);
      
      tablo = PersistenceDb.read( precedent, keys[16], null, filePath);
      if( tablo != null)
         valeurs[7] = new WDEntier4(tablo);

      return valeurs;
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   public WDEntier4[] readWindowGeometry( final WDFenetre source)
   {
      // Returns null when the stored checksum differs from the window's; a missing checksum entry
      // reads as the empty default. Otherwise slots 0 to 4 follow the same layout as
      // readWindowFlags, with null for absent or short entries.
      WDEntier4[] geometry = null;
      
      String precedent = buildNodeKey( source);
      final String controlValue = PersistenceDb.read( precedent, keys[3], "", filePath);
      if( controlValue.equals( source.getChecksum()))
      {      
         geometry = new WDEntier4[5];
         String tablo = PersistenceDb.read( precedent, keys[18], null, filePath);
         if( tablo != null)
         {
            final String[] valeurs = tablo.split( "");
            if( valeurs.length >= 2)
            {
               geometry[0] = new WDEntier4(valeurs[0]);
               geometry[1] = new WDEntier4(valeurs[1]);
            }
         }
         tablo = PersistenceDb.read( precedent, keys[13], null, filePath);
         if( tablo != null)
         {
            final String[] valeurs = tablo.split( "");
            if( valeurs.length >= 2)
            {
               geometry[2] = new WDEntier4(valeurs[0]);
               geometry[3] = new WDEntier4(valeurs[1]);
            }
         }
         tablo = PersistenceDb.read( precedent, keys[15], null, filePath);
         if( tablo != null)
            geometry[4] = new WDEntier4(tablo);
      }
      return geometry;
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   public WDEntier4[] readChampGeometry(final PersistentNode object)
   {
      // No checksum is checked, unlike readWindowGeometry; the five slots read back y, width,
      // height, horizontal and vertical proportion in the entries writeChampLayout fills when
      // layoutType is true, and an absent entry leaves its slot null.
      final String precedent = buildNodeKey( object);
      
      WDEntier4[] geometry = new WDEntier4[5];
      String tablo = PersistenceDb.read( precedent, keys[4], null, filePath);
      if( tablo != null)
         geometry[0] = new WDEntier4(tablo);
      
      tablo = PersistenceDb.read( precedent, keys[9], null, filePath);
      if( tablo != null)
         geometry[1] = new WDEntier4(tablo);
      
      tablo = PersistenceDb.read( precedent, keys[5], null, filePath);
      if( tablo != null)
         geometry[2] = new WDEntier4(tablo);
      
      tablo = PersistenceDb.read( precedent, keys[8], null, filePath);
      if( tablo != null)
         geometry[3] = new WDEntier4(tablo);
      
      tablo = PersistenceDb.read( precedent, keys[7], null, filePath);
      if( tablo != null)
         geometry[4] = new WDEntier4(tablo);

      return geometry;
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   public void writeChampLayout(final String nodePath, final String x, final String y, final String width, final String height, final String horizontalProp, final String verticalProp, final String checksum, final boolean layoutType)
   {
      // With layoutType false only x and the checksum are stored, for readIntValue; with true the
      // five layout values are stored without a checksum, for readChampGeometry.
      if (!layoutType)
      {
         PersistenceDb.write( nodePath, new WDChaine(keys[6]), new WDChaine(x), filePath);
         PersistenceDb.write( nodePath, new WDChaine(keys[3]), new WDChaine(checksum), filePath);
      }
      else
      {
         PersistenceDb.write( nodePath, new WDChaine(keys[4]), new WDChaine(y), filePath);
         PersistenceDb.write( nodePath, new WDChaine(keys[9]), new WDChaine(width), filePath);
         PersistenceDb.write( nodePath, new WDChaine(keys[5]), new WDChaine(height), filePath);
         PersistenceDb.write( nodePath, new WDChaine(keys[8]), new WDChaine(horizontalProp), filePath);
         PersistenceDb.write( nodePath, new WDChaine(keys[7]), new WDChaine(verticalProp), filePath);
      }
   }

   @Override
   public void writeWindowState( final String window, final String posY, final boolean isVisible, final boolean isMinimized, final boolean isInvisibleTask, final boolean isFullSize)
   {
      // The keys[18], keys[13] and keys[15] entries of globalGroup change only when isFullSize is
      // true, so otherwise their earlier values remain; the three flag entries below are written
      // on every call and read back by readWindowFlags.
      if (isFullSize)
      {
         final String precedent = globalGroup;
         
         PersistenceDb.write( precedent, new WDChaine(keys[18]), new WDChaine(window), filePath);
         PersistenceDb.write( precedent, new WDChaine(keys[13]), new WDChaine(posY), filePath);
         PersistenceDb.write( precedent, new WDChaine(keys[15]), new WDChaine(isVisible), filePath);
      }
      PersistenceDb.write( globalGroup, new WDChaine(keys[14]), new WDChaine(isMinimized), filePath);
      PersistenceDb.write( globalGroup, new WDChaine(keys[17]), new WDChaine(isInvisibleTask), filePath);
      PersistenceDb.write( globalGroup, new WDChaine(keys[16]), new WDChaine(isFullSize), filePath);
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   public String readRawValue(final String value)
   {
      // Uses the same group and entry split as writeFileValue; returns null when the entry is
      // absent, otherwise the text with the escaped LF and CR restored.
      final String valeur[] = splitPath( value);
      
      String contenu = PersistenceDb.read( valeur[0], valeur[1], null, filePath);
      
      if( contenu != null)
         // Restauration des caractères LF et CR échappés
         contenu = contenu.replaceAll( keys[11], "\n").replaceAll( keys[12], "\r");
      return contenu;
   }

   @Override
   public String[] splitPath(String propertyPath)
   {
      // A null path is treated as empty. After every match of keys[19] is removed (replaceAll
      // takes a regex), the text after the last separator is the entry name and the text before it
      // the group; with no separator the whole path becomes the entry in defaultGroup.
      int index;
      if( propertyPath == null)
         propertyPath = "";
      propertyPath = propertyPath.replaceAll( keys[19], "");

      final String[] donnee = new String[2];
      index = propertyPath.lastIndexOf( "");
      if( index > -1)
      {
         donnee[1] = propertyPath.substring( index + 1, propertyPath.length());
         donnee[0] = propertyPath.substring( 0, index);
      }else
      {
         donnee[0] = defaultGroup;
         donnee[1] = propertyPath;
      }
      return donnee;
   }
   
   /**
    * 
    * {@inheritDoc}
    */
   @Override
   public boolean delete()
   {
      // Returns false when the file is absent or File.delete fails.
      final File fichier = new File( filePath);
      boolean possible = false;
      if( fichier.exists())
         possible = fichier.delete();
      return possible;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean removeValue(String valuePath)
   {
      // The result is whatever PersistenceDb.write reports for the last attempt; the first attempt
      // treats group and entry name joined together as a whole group to clear.
      final String[] valeur = splitPath( valuePath);
      // Try to clear full entry
      boolean possible = PersistenceDb.write( valeur[0] + "" + valeur[1], WDObjet.NULL, WDObjet.NULL, filePath);
      if( !possible)
         // Else, clear value only
         possible = PersistenceDb.write( valeur[0], new WDChaine(valeur[1]), WDObjet.NULL, filePath);
      return possible;
   }
}
