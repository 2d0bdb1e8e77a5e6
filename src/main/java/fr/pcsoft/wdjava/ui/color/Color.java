package fr.pcsoft.wdjava.ui.color;

/**
 * A colour as Android shows it (ARGB). Of the WL colours (0x00BBGGRR), -1 and 0xFF000000 are the predefined
 * transparent colour.
 */
public class Color
{

   /**
    * Native value 0 has alpha 0, so it is fully transparent.
    */
   private static final Color TRANSPARENT = new Color(0);
   private static final Color DEFAULT = new Color(0xFF000000);

   private final int nativeValue;

   /**
    * @param nativeValue the Android colour (ARGB)
    */
   public Color(int nativeValue)
   {
      this.nativeValue = nativeValue;
   }

   public Color(int red, int green, int blue, int alpha)
   {
      this(ColorUtils.packArgb(red, green, blue, alpha));
   }

   /**
    * @return the default colour (opaque black)
    */
   public static Color getInstance()
   {
      return DEFAULT;
   }

   /**
    * @return the predefined colour of that WL value, null for a plain 0x00BBGGRR colour
    */
   public static Color find(int wlColor)
   {
      // Only -1 and 0xFF000000 are predefined, and both give the same instance; every other value
      // gives null.
      return wlColor == -1 || wlColor == 0xFF000000 ? TRANSPARENT : null;
   }

   public int getNativeValue()
   {
      return nativeValue;
   }

   /**
    * @return the Android value of the default colour
    */
   public int getDefaultColor()
   {
      // This is the same for every instance: the native value of DEFAULT, not of this colour.
      return DEFAULT.nativeValue;
   }
}
