package fr.pcsoft.wdjava.ui.color;

/**
 * The colours that lighten and darken give a colour of their own; none is registered here.
 */
public final class ColorRegistry
{

   /**
    * Static methods only; there are no instances.
    */
   private ColorRegistry()
   {
   }

   /**
    * @return the registered darker colour, null when the colour has none
    */
   public static Color findDarkerColor(int color)
   {
      // Always null here, for every colour, since no colour is registered.
      return null;
   }

   /**
    * @return the registered lighter colour, null when the colour has none
    */
   public static Color findLighterColor(int color)
   {
      return null;
   }
}
