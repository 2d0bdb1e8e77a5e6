package fr.pcsoft.wdjava.ui.font;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.ui.champs.LayoutContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <code><b>Fabrique de police de caractères.</b></code>
 *
 */

public class FontFactory {

   /**
    * Permet de convertir une taille de police 'DP' en point.<br>
    * Il s'agit de la taille exprimé dans l'éditeur.
    *
    * @param fontSizeDP
    *           la taille de la police.
    * @param p_displayContext
    *           le contexte d'affichage.
    * @return la taille en point de la police.
    */
   public static final float toDisplayPixels(int fontSizeDP,
                                             LayoutContext p_displayContext) {
      float fontSizePix=Math.round(fontSizeDP*1.3333334f);
      if((p_displayContext==null && !WDProjet.getInstance().isUniteAffichageLogique())
            || (p_displayContext!=null && p_displayContext.getDisplayUnitWL()==1)) {
         // Conversion de l'unité de l'éditeur
         fontSizePix*=2.0f;
      }

      return fontSizePix;
   }

   /**
    * Permet de convertir une taille de police en point en une taille 'DP'.<br>
    * Il s'agit de la taille exprimé dans l'éditeur.
    *
    * @param fontSizePix
    *           la taille de la police.
    * @param p_displayContext
    *           le contexte d'affichage dans lequel on souhaite la taille de la police.
    * @return la taille en point de la police.
    */
   public static final int toDisplayPoints(float fontSizePix,
                                           LayoutContext p_displayContext) {
      float fontSizeDP=Math.round(0.75f*fontSizePix);

      if((p_displayContext==null && !WDProjet.getInstance().isUniteAffichageLogique())
            || (p_displayContext!=null && p_displayContext.getDisplayUnitWL()==1)) {
         // Il faut réduire la taille fournie par l'unité Android
         fontSizeDP/=2.0f;
      }
      return (int) fontSizeDP;
   }

   public static final HashMap<Integer,WeakReference<TextFont>> cache=new HashMap<>(10);

   /**
    * Permet d'obtenir une police basée sur d'autre paramètre que celui de la fonte actuel.
    *
    * @param fontFamily
    *           la famille de la futur police.
    * @param p_size
    *           la taille voulue en point logique.
    * @param p_style
    *           la mise en forme des caractères de la police.
    * @return la police correspondante, issue du cache si elle existe encore.
    */
   public static final TextFont getFont(String fontFamily,
                                        float p_size,
                                        int p_style) {
      return getOrCreateFont(fontFamily,Math.round(p_size),p_style);
   }

   private static final TextFont getOrCreateFont(String fontFamily, int size, int style) {
      final int key=fontFamily.hashCode()^(size<<8)^style;
      final WeakReference<TextFont> reference= cache.get(key);
      if(reference !=null) {
         final TextFont font=reference.get();
         if(font !=null && font.getFamily().equals(fontFamily) && font.getSize()==size && font.getStyleFlags()==style)
            return font;
      }
      final TextFont textFont=new TextFont(fontFamily, style, size);
      cache.put(key,new WeakReference<>(textFont));
      // Tous les 5 ajout d'élément on teste la liste des références pour supprimer les références vides
      if(cache.size()%5==0) {
         final Iterator<Integer> integerIterator=cache.keySet().iterator();
         while(integerIterator.hasNext()) {
            final int keyValue=integerIterator.next();
            if(cache.get(keyValue).get()==null)
               integerIterator.remove();
         }
      }
      return textFont;
   }

   /**
    * Permet de créer un nuveau style Android de police de caractères.
    *
    * @param fontFamily la famille de la police.
    * @param fontSize la taille de la police.
    * @param style le style de la police.
    * @param flags les flags de style de police de caractères.
    * @return le style de police de caractères correspondant.
    */
   public static final FontStyleFlags createFontStyle(String fontFamily, float fontSize, int style, int flags) {
      final FontStyleFlags fontStyle;
      if(flags==FontStyleFlags.NORMAL) {
         fontStyle=null;
      }
      else if(flags==63) {
         fontStyle=getFont(fontFamily,fontSize,style);
      }
      else {
         fontStyle=new CustomFontStyle(fontFamily,fontSize,(style & FontStyleFlags.BOLD)>0,(style & FontStyleFlags.ITALIC)>0,(style & FontStyleFlags.UNDERLINE)>0,(style & FontStyleFlags.STRIKE_THROUGH)>0,flags);
      }

      return fontStyle;
   }

}
