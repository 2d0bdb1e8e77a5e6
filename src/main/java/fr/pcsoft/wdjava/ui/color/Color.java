package fr.pcsoft.wdjava.ui.color;

/**
 * A colour as Android shows it (ARGB). Of the WL colours (0x00BBGGRR), -1 and 0xFF000000 are the predefined
 * transparent colour.
 */
public class Color
{

   private static final Color TRANSPARENT = new Color(0);
   private static final Color DEFAUT = new Color(0xFF000000);

   private final int valeurNative;

   /**
    * @param valeurNative the Android colour (ARGB)
    */
   public Color(int valeurNative)
   {
      this.valeurNative = valeurNative;
   }

   public Color(int rouge, int vert, int bleu, int alpha)
   {
      this(ColorUtils.packArgb(rouge, vert, bleu, alpha));
   }

   /**
    * @return the default colour (opaque black)
    */
   public static Color getInstance()
   {
      return DEFAUT;
   }

   /**
    * @return the predefined colour of that WL value, null for a plain 0x00BBGGRR colour
    */
   public static Color find(int couleurWL)
   {
      return couleurWL == -1 || couleurWL == 0xFF000000 ? TRANSPARENT : null;
   }

   public int getNativeValue()
   {
      return valeurNative;
   }

   /**
    * @return the Android value of the default colour
    */
   public int getDefaultColor()
   {
      return DEFAUT.valeurNative;
   }
}
