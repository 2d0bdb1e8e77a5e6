/*
 * Shared base of the persistence handlers: create picks the concrete storage from a mode number,
 * and buildPath gives subclasses the chain of enclosing containers that goes into node keys. The
 * window preparation, field flag and release hooks do nothing here, so a subclass overrides only
 * what it needs.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.ui.PersistentNode;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.LayoutContext;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Base des gestionnaires de persistance.
 */
public abstract class PersistenceStorage implements PersistenceHandler
{
   /**
    * Message identifiers for Messages.getMessage: index 0 for an unknown mode, index 1 when the
    * project fails the Froyo compatibility check.
    */
   private final static String[] messages = { 
      decode( toKeyChars( "")), 
      decode( toKeyChars( ""))
   };

   protected PersistenceStorage()
   {
   }
   
   /**
    * Permet de créer le gestionnaire de persistance.
    * 
    * @param mode
    *           Type de gestionnaire de persistance (préférences, fichier, entrepôt ...)
    * @param arg de construction du gestionnaire de persistance
    */
   static public PersistenceHandler create(final int mode, final Object arg)
   {
      // Modes 1 and 2 build their storage from arg's text, so arg must not be null there; modes 3
      // and 4 pass arg to EntrepotStorage with 0 or 1 after the Froyo check. Any other mode raises
      // an error and leaves handler null.
      PersistenceHandler handler = null;
      switch (mode)
      {
         // Préférences
         case 1 :
            handler = new PreferencesStorage( arg.toString());
            break;
            
         // Fichier
         case 2 :
            handler = new FileStorage( arg.toString());
            break;
            
         // Entrepôt (niveau d'API Froyo requis)
         case 3 :
            if( !WDProjet.getInstance().isVersionCompatible(AndroidVersion.FROYO.getNumero()))
               WDErreurManager.raiseError(Messages.getMessage(messages[1]));
            handler = new EntrepotStorage( arg, 0);
            break;
            
         case 4 :
            if( !WDProjet.getInstance().isVersionCompatible(AndroidVersion.FROYO.getNumero()))
               WDErreurManager.raiseError(Messages.getMessage(messages[1]));
            handler = new EntrepotStorage( arg, 1);
            break;

         default :
            WDErreurManager.raiseError(Messages.getMessage(messages[0]));
            break;
      }
      return handler;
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
               mask = 35;
               break;
            case 1 :
               mask = 37;
               break;
            case 2 :
               mask = 89;
               break;
            case 3 :
               mask = 93;
               break;
            default :
               mask = 67;
               break;
         }
         chars[i] = (char) (mask ^ chars[i]);
      }
      return new String(chars).intern();
   }

   /**
    * Only a one-character literal gets the extra XOR with 0x43 before decode runs.
    */
   private static char[] toKeyChars(final String value)
   {
      final char[] chars = value.toCharArray();
      if (chars.length == 1)
         chars[0] ^= 0x43;
      return chars;
   }
   
   /** 
    * 
    * {@inheritDoc}
    */
   @Override
   public String getPersistenceName( PersistentNode node)
   {
      return "";
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   public String buildPath( String key, final Champ champ, final String separator)
   {
      // Walks up the super-field chain, prepending the separator and each container's name, so the
      // outermost container ends up first; e.g. a field inside B inside A, with separator "/" and
      // key "", gives "/B" and then "/A/B". Recursion stops at a field with no super field.
      final LayoutContext superChamp = champ.getSuperChamp();
      if( superChamp != null)
      {
         key = separator + superChamp.getNom() + key;
         key = buildPath( key, superChamp, separator);
      }
      return key;
   }

   /** {@inheritDoc} */
   @Override
   public void  prepareWindow( WDFenetre source)
   {
   }

   /** {@inheritDoc} */
   @Override
   public void setChampFlag( Champ champ, boolean on)
   {
   }

   /** {@inheritDoc} */
   @Override
   public void release()
   {
   }

}
