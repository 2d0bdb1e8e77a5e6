/*
 * Converts, parses, formats and derives colors held as 32-bit ints, with alpha, red, green and
 * blue bytes from high to low, and hands out shared Color objects. The channel getters and
 * packArgb are the base most other methods build on. parseColor accepts hex, component-list and
 * table-name forms, where names resolve through pairs drawn from STRING_TABLE. The palette methods
 * pick an entry and, past the palette's end or in inverse mode, shift its lightness through
 * rgbToHsl and hslToRgb. Shared mutable state is the CACHE of weak references used by obtainColor
 * and the nextIndex counter advanced by getPaletteColor.
 */
package fr.pcsoft.wdjava.ui.color;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.Conversions;
import fr.pcsoft.wdjava.core.utils.HexConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds only static members, so every caller shares the same cache, counter and string table.
 */
public class ColorUtils {
   /**
    * Selectors for getPaletteColor; MODE_NONE and any value not listed below leave the fallback
    * palette in place.
    */
   public static final int  MODE_NONE              = 0;
   public static final int  MODE_PALETTE           = 1;
   public static final int  MODE_PALETTE_INVERSE   = 2;
   public static final int  MODE_TEMPLATE          = 3;
   /**
    * In paletteColorAt, lightness steps up to and including this value lighten the color, and
    * higher steps darken it.
    */
   private static final int PALETTE_GROUP_SIZE     = 2;
   /**
    * Number of lightness steps before the cycle repeats, so an index whose quotient by the palette
    * length is 11 behaves like quotient 0.
    */
   private static final int STEP_COUNT             = 11;
   /**
    * Lightness change per step, in the 0 to 100 units that rgbToHsl returns.
    */
   private static final double LIGHTNESS_STEP      = 4.5;
   /**
    * Clamp bounds for the derived lightness: 10 to 92 in normal mode and 80 to 99 in inverse mode,
    * also in percent units.
    */
   private static final double LIGHTNESS_LOW       = 10.0;
   private static final double LIGHTNESS_HIGH      = 92.0;
   private static final double LIGHTNESS_LOW_INVERSE = 80.0;
   private static final double LIGHTNESS_HIGH_INVERSE = 99.0;
   /**
    * Palette used when the mode selects no other palette; paletteColorAt indexes it as an int
    * color array.
    */
   private static final int PALETTE_FALLBACK []={};
   /**
    * Palette chosen by both MODE_PALETTE and MODE_PALETTE_INVERSE.
    */
   private static final int PALETTE_PRIMARY []={};
   /**
    * Built once at class load by passing each literal through xorDecodeChars and then toXorKey.
    * parseColor reads entries by fixed index: one as the component-form prefix, one as a message
    * key, and many as name/value pairs. Reordering entries would shift every one of those indexes.
    */
   private static final String STRING_TABLE[] = {toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")),
         toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars("")), toXorKey(xorDecodeChars(""))};

   /**
    * Next zero-based palette position handed out when getPaletteColor gets index 0; it only grows
    * and is shared by all callers.
    */
   private static int nextIndex=0;
   /**
    * Maps an Integer color value to a WeakReference to its Color, so an unused Color can be
    * collected while the key stays until the next sweep in obtainColor.
    */
   public static final HashMap CACHE=new HashMap(16);

   /**
    * Returns the cached Color for nValue if its reference has not been cleared. Otherwise it
    * creates one, stores it under the same key, replacing any cleared entry, and sometimes sweeps
    * the map.
    */
   public static final Color obtainColor(final int nValue)
   {
      final Integer key=new Integer(nValue);
      WeakReference ref=(WeakReference) CACHE.get(key);
      Color color=null;
      if (ref!=null)
      {
         // The referent can already have been collected, which gives null here and falls through
         // to building a new Color.
         color=(Color) ref.get();
         if (color!=null)
         {
            return color;
         }
      }

      color=new Color(nValue);
      // Only a weak reference is kept, so the cache by itself does not hold the new Color alive.
      CACHE.put(key,new WeakReference(color));
      // Faisons un peu de nettoyage
      int nCpt=CACHE.size();
      // The sweep runs only when the map size right after the insert is a multiple of 5. For
      // example, it runs at 5, 10 and 15 entries and is skipped at 6, so removing dead entries is
      // spread over insertions.
      if (0==nCpt%5)
      {
         for (final Iterator iter=CACHE.keySet().iterator(); iter.hasNext();)
         {
            final Integer nCle=(Integer) iter.next();
            ref=(WeakReference) CACHE.get(nCle);
            if (ref.get()==null)
            {
               // Removing through the iterator is what lets the key set change during the loop;
               // calling CACHE.remove here would break the iteration.
               iter.remove();
            }
         }

      }
      return color;
   }

   /**
    * Uses the native value of a Color that Color.find returns for nColor. Otherwise it swaps the
    * red and blue bytes and forces alpha to 0xFF.
    */
   public static int toNativeColorValue(final int nColor)
   {
      final Color c=Color.find(nColor);
      if (c!=null)
      {
         return c.getNativeValue();
      }
      return toOpaqueSwapped(nColor);
   }

   /**
    * Takes the Color's native value and runs it through swapRedBlue, so an alpha of 0 turns into
    * 0xFFFFFFFF.
    */
   public static int toNativeColor(final Color color)
   {
      return swapRedBlue(color.getNativeValue());
   }

   /**
    * Returns the lighter Color from ColorRegistry when it has one. Otherwise it adds 64 to each
    * channel, capped at 255, and keeps alpha. For example, 0xFF10E0F0 becomes red 0x50, green 255
    * (0xE0+64=288 capped) and blue 255.
    */
   public static Color lighten(final int nColor)
   {
      final Color c=ColorRegistry.findLighterColor(nColor);
      if (c!=null)
      {
         return c;
      }
      return obtainColor(packArgb(Math.min(255,getRed(nColor)+64),Math.min(255,
            getGreen(nColor)+64),Math.min(255,getBlue(nColor)+64),getAlpha(nColor)));
   }

   /**
    * Mirror of lighten: it subtracts 64 per channel, floored at 0, and keeps alpha, so 0xFF302010
    * becomes 0xFF000000.
    */
   public static final Color darken(final int nColor)
   {
      final Color c=ColorRegistry.findDarkerColor(nColor);
      if (c!=null)
      {
         return c;
      }
      return obtainColor(packArgb(Math.max(0,getRed(nColor)-64),
            Math.max(0,getGreen(nColor)-64),Math.max(0,getBlue(nColor)-64),getAlpha(nColor)));
   }

   /**
    * The shift is arithmetic, so negative ints carry sign bits into the top, and the 0xFF mask
    * removes them. For example, 0xFF000000 gives 255, not -1.
    */
   public static final int getAlpha(final int nColor)
   {
      return (nColor>>24)&0xFF;
   }

   public static final int getRed(final int nColor)
   {
      return (nColor>>16)&0xFF;
   }

   public static final int getGreen(final int nColor)
   {
      return (nColor>>8)&0xFF;
   }

   public static final int getBlue(final int nColor)
   {
      return (nColor>>0)&0xFF;
   }

   /**
    * Each argument is masked to 8 bits before shifting, so out-of-range values wrap instead of
    * clamping. A red of 256 packs as 0 and a red of -1 packs as 255, which is why callers clamp
    * first.
    */
   static final int packArgb(final int red,final int green,final int blue,final int alpha)
   {
      return ((alpha&0XFF)<<24)|((red&0XFF)<<16)|((green&0XFF)<<8)|((blue&0XFF)<<0);
   }

   /**
    * Adds percent scaled by 2.55 to each channel, so 100 adds 255 and -100 subtracts 255. The sum
    * is truncated toward zero and clamped to 0 to 255, and alpha is kept. For example, 0xFF808080
    * with 10 gives 128+25.5=153.5, which becomes 153 (0x99), so the result is 0xFF999999.
    */
   public static final int adjustBrightness(final int color,final int percent)
   {
      int alpha=(color>>24)&0xFF;
      int r=(int) (((color>>16)&0xFF)+2.55*percent);
      int g=(int) (((color>>8)&0xFF)+2.55*percent);
      int b=(int) (((color)&0xFF)+2.55*percent);

      if (r<0)
      {
         r=0;
      }
      else if (r>255)
      {
         r=255;
      }

      if (g<0)
      {
         g=0;
      }
      else if (g>255)
      {
         g=255;
      }

      if (b<0)
      {
         b=0;
      }
      else if (b>255)
      {
         b=255;
      }

      return ((alpha<<24)|(r<<16)|(g<<8)|b);
   }

   /**
    * Analyse une couleur donnée sous forme de chaîne
    * 
    * @param sColor
    *           : couleur sous forme #RGB, #RRGGBB, composantes entre parenthèses ou valeur de la table
    * @return la couleur, ou 0 si la chaîne n'est pas reconnue
    */
   public static final int parseColor(final String sColor)
   {
      // Position de départ de la lecture des composantes
      int nPos=4;
      // Upper-casing makes the hex digits and the name lookup case-insensitive, while the error
      // message still shows the caller's original string.
      final String sValue=sColor.toUpperCase();
      final int nLength=sValue.length();
      if (!StringUtils.isEmpty(sValue))
      {
         if (sValue.charAt(0)=='#')
         {
            // Forme courte #RGB
            if (nLength==4)
            {
               // Each short-form digit is doubled before parsing, so a red digit F reads as FF,
               // which is 255.
               final StringBuilder sb=new StringBuilder(2);
               final char cRed=sValue.charAt(1);
               sb.append(cRed).append(cRed);
               final int red=(int) HexConverter.parseHex(sb.toString());
               final char cGreen=sValue.charAt(2);
               sb.setCharAt(0,cGreen);
               sb.setCharAt(1,cGreen);
               sb.append(cGreen).append(cGreen);
               final int green=(int) HexConverter.parseHex(sb.toString());
               final char cBlue=sValue.charAt(3);
               sb.setCharAt(0,cBlue);
               sb.setCharAt(1,cBlue);
               sb.append(cBlue).append(cBlue);
               return packArgb(red,green,(int) HexConverter.parseHex(sb.toString()),255);
            }
            // Forme longue #RRGGBB
            if (nLength==7)
            {
               // Takes the fixed pairs at offsets 1, 3 and 5 and gives an opaque color. For
               // example, #0A141E gives 0xFF0A141E. A '#' string of any length other than 4 or 7
               // falls through to the error at the end.
               return packArgb((int) HexConverter.parseHex(sValue.substring(1,3)),(int) HexConverter.parseHex(sValue.substring(3,5)),
                     (int) HexConverter.parseHex(sValue.substring(5,7)),255);
            }
         }
         else if (!sValue.startsWith(STRING_TABLE[134]))
         {
            // Recherche de la valeur associée dans la table, puis analyse de cette valeur
            final String lookupTable[][]={{STRING_TABLE[16],STRING_TABLE[136]},{STRING_TABLE[255],STRING_TABLE[70]},{STRING_TABLE[58],STRING_TABLE[241]},
                  {STRING_TABLE[30],STRING_TABLE[55]},{STRING_TABLE[230],STRING_TABLE[52]},
                  {STRING_TABLE[184],STRING_TABLE[210]},{STRING_TABLE[84],STRING_TABLE[122]},{STRING_TABLE[125],STRING_TABLE[190]},
                  {STRING_TABLE[189],STRING_TABLE[257]},{STRING_TABLE[117],STRING_TABLE[96]},
                  {STRING_TABLE[19],STRING_TABLE[35]},{STRING_TABLE[223],STRING_TABLE[228]},{STRING_TABLE[100],STRING_TABLE[156]},
                  {STRING_TABLE[282],STRING_TABLE[109]},{STRING_TABLE[66],STRING_TABLE[43]},
                  {STRING_TABLE[176],STRING_TABLE[259]},{STRING_TABLE[214],STRING_TABLE[72]},{STRING_TABLE[3],STRING_TABLE[1]},
                  {STRING_TABLE[169],STRING_TABLE[83]},{STRING_TABLE[51],STRING_TABLE[200]},
                  {STRING_TABLE[194],STRING_TABLE[241]},{STRING_TABLE[2],STRING_TABLE[266]},{STRING_TABLE[26],STRING_TABLE[160]},
                  {STRING_TABLE[207],STRING_TABLE[143]},{STRING_TABLE[186],STRING_TABLE[73]},
                  {STRING_TABLE[202],STRING_TABLE[73]},{STRING_TABLE[54],STRING_TABLE[126]},{STRING_TABLE[153],STRING_TABLE[249]},
                  {STRING_TABLE[91],STRING_TABLE[53]},{STRING_TABLE[195],STRING_TABLE[239]},
                  {STRING_TABLE[280],STRING_TABLE[151]},{STRING_TABLE[263],STRING_TABLE[37]},{STRING_TABLE[17],STRING_TABLE[94]},
                  {STRING_TABLE[36],STRING_TABLE[42]},{STRING_TABLE[276],STRING_TABLE[256]},
                  {STRING_TABLE[208],STRING_TABLE[281]},{STRING_TABLE[170],STRING_TABLE[181]},{STRING_TABLE[196],STRING_TABLE[181]},
                  {STRING_TABLE[75],STRING_TABLE[171]},{STRING_TABLE[243],STRING_TABLE[201]},
                  {STRING_TABLE[86],STRING_TABLE[71]},{STRING_TABLE[206],STRING_TABLE[152]},{STRING_TABLE[192],STRING_TABLE[226]},
                  {STRING_TABLE[132],STRING_TABLE[226]},{STRING_TABLE[87],STRING_TABLE[217]},
                  {STRING_TABLE[158],STRING_TABLE[222]},{STRING_TABLE[232],STRING_TABLE[80]},{STRING_TABLE[161],STRING_TABLE[199]},
                  {STRING_TABLE[235],STRING_TABLE[47]},{STRING_TABLE[127],STRING_TABLE[213]},
                  {STRING_TABLE[11],STRING_TABLE[141]},{STRING_TABLE[254],STRING_TABLE[13]},{STRING_TABLE[14],STRING_TABLE[110]},
                  {STRING_TABLE[124],STRING_TABLE[162]},{STRING_TABLE[15],STRING_TABLE[162]},
                  {STRING_TABLE[56],STRING_TABLE[74]},{STRING_TABLE[154],STRING_TABLE[278]},{STRING_TABLE[178],STRING_TABLE[89]},
                  {STRING_TABLE[63],STRING_TABLE[22]},{STRING_TABLE[0],STRING_TABLE[270]},
                  {STRING_TABLE[41],STRING_TABLE[10]},{STRING_TABLE[101],STRING_TABLE[18]},{STRING_TABLE[187],STRING_TABLE[78]},
                  {STRING_TABLE[38],STRING_TABLE[183]},{STRING_TABLE[7],STRING_TABLE[34]},
                  {STRING_TABLE[185],STRING_TABLE[67]},{STRING_TABLE[238],STRING_TABLE[175]},{STRING_TABLE[140],STRING_TABLE[236]},
                  {STRING_TABLE[4],STRING_TABLE[25]},{STRING_TABLE[237],STRING_TABLE[279]},
                  {STRING_TABLE[203],STRING_TABLE[179]},{STRING_TABLE[76],STRING_TABLE[204]},{STRING_TABLE[92],STRING_TABLE[209]},
                  {STRING_TABLE[272],STRING_TABLE[209]},{STRING_TABLE[247],STRING_TABLE[231]},
                  {STRING_TABLE[33],STRING_TABLE[128]},{STRING_TABLE[79],STRING_TABLE[133]},{STRING_TABLE[61],STRING_TABLE[166]},
                  {STRING_TABLE[48],STRING_TABLE[271]},{STRING_TABLE[82],STRING_TABLE[271]},
                  {STRING_TABLE[137],STRING_TABLE[102]},{STRING_TABLE[177],STRING_TABLE[104]},{STRING_TABLE[277],STRING_TABLE[215]},
                  {STRING_TABLE[62],STRING_TABLE[32]},{STRING_TABLE[225],STRING_TABLE[123]},
                  {STRING_TABLE[119],STRING_TABLE[47]},{STRING_TABLE[112],STRING_TABLE[5]},{STRING_TABLE[49],STRING_TABLE[85]},
                  {STRING_TABLE[111],STRING_TABLE[224]},{STRING_TABLE[27],STRING_TABLE[90]},
                  {STRING_TABLE[180],STRING_TABLE[69]},{STRING_TABLE[107],STRING_TABLE[50]},{STRING_TABLE[9],STRING_TABLE[21]},
                  {STRING_TABLE[212],STRING_TABLE[246]},{STRING_TABLE[23],STRING_TABLE[268]},
                  {STRING_TABLE[29],STRING_TABLE[150]},{STRING_TABLE[269],STRING_TABLE[81]},{STRING_TABLE[108],STRING_TABLE[275]},
                  {STRING_TABLE[265],STRING_TABLE[44]},{STRING_TABLE[174],STRING_TABLE[172]},
                  {STRING_TABLE[64],STRING_TABLE[31]},{STRING_TABLE[60],STRING_TABLE[106]},{STRING_TABLE[121],STRING_TABLE[77]},
                  {STRING_TABLE[145],STRING_TABLE[120]},{STRING_TABLE[229],STRING_TABLE[155]},
                  {STRING_TABLE[242],STRING_TABLE[130]},{STRING_TABLE[182],STRING_TABLE[129]},{STRING_TABLE[284],STRING_TABLE[144]},
                  {STRING_TABLE[191],STRING_TABLE[248]},{STRING_TABLE[173],STRING_TABLE[264]},
                  {STRING_TABLE[198],STRING_TABLE[139]},{STRING_TABLE[221],STRING_TABLE[211]},{STRING_TABLE[193],STRING_TABLE[216]},
                  {STRING_TABLE[164],STRING_TABLE[253]},{STRING_TABLE[114],STRING_TABLE[40]},
                  {STRING_TABLE[98],STRING_TABLE[286]},{STRING_TABLE[220],STRING_TABLE[135]},{STRING_TABLE[157],STRING_TABLE[285]},
                  {STRING_TABLE[142],STRING_TABLE[115]},{STRING_TABLE[45],STRING_TABLE[167]},
                  {STRING_TABLE[262],STRING_TABLE[65]},{STRING_TABLE[227],STRING_TABLE[113]},{STRING_TABLE[46],STRING_TABLE[20]},
                  {STRING_TABLE[258],STRING_TABLE[118]},{STRING_TABLE[93],STRING_TABLE[68]},
                  {STRING_TABLE[57],STRING_TABLE[28]},{STRING_TABLE[218],STRING_TABLE[95]},{STRING_TABLE[244],STRING_TABLE[147]},
                  {STRING_TABLE[131],STRING_TABLE[267]},{STRING_TABLE[250],STRING_TABLE[274]},
                  {STRING_TABLE[24],STRING_TABLE[116]},{STRING_TABLE[97],STRING_TABLE[261]},{STRING_TABLE[148],STRING_TABLE[261]},
                  {STRING_TABLE[240],STRING_TABLE[159]},{STRING_TABLE[188],STRING_TABLE[219]},
                  {STRING_TABLE[88],STRING_TABLE[138]},{STRING_TABLE[103],STRING_TABLE[260]},{STRING_TABLE[245],STRING_TABLE[165]},
                  {STRING_TABLE[149],STRING_TABLE[163]},{STRING_TABLE[105],STRING_TABLE[283]},
                  {STRING_TABLE[234],STRING_TABLE[99]},{STRING_TABLE[252],STRING_TABLE[146]},{STRING_TABLE[233],STRING_TABLE[12]},
                  {STRING_TABLE[197],STRING_TABLE[39]},{STRING_TABLE[59],STRING_TABLE[251]},
                  {STRING_TABLE[168],STRING_TABLE[205]},{STRING_TABLE[6],STRING_TABLE[273]}};
            // Linear scan by exact equality with the upper-cased input. The first match is parsed
            // again recursively, so the paired value may itself be in any accepted form. A name
            // with no match falls through to the error.
            for (int i=0;i<lookupTable.length;i++)
            {
               if (sValue.equals(lookupTable[i][0]))
               {
                  return parseColor(lookupTable[i][1]);
               }
            }
         }
         else
         {
            // Lecture de trois composantes séparées par des virgules et terminées par ')'
            final int components[]=new int[3];
            // Collects the decimal digits of the current component.
            final StringBuilder sb=new StringBuilder(3);
            int nComponent=0;
            // Reading starts at index 4, and every character is either a digit or a separator that
            // closes the current component.
            for (;nPos<nLength;nPos++)
            {
               final char c=sValue.charAt(nPos);
               if (Character.isDigit(c))
               {
                  sb.append(c);
               }
               else
               {
                  // Reached on the first non-digit, which ends the current component.
                  components[nComponent]=Conversions.toInt(sb.toString());
                  // Valeur en pourcentage
                  if (c=='%')
                  {
                     // Scales a percentage to 0 to 255 and truncates, so 50% gives
                     // 50/100*255=127.5, which becomes 127. nPos then moves past the '%' so the
                     // following check sees the separator.
                     components[nComponent]=(int) (components[nComponent]/100.0*255.0);
                     nPos++;
                  }
                  // Leaves the component loop when the string ends, when the separator is not a
                  // comma, or when the third component has just been read.
                  if (nPos==nLength||sValue.charAt(nPos)!=','||nComponent>=2)
                  {
                     // Success requires exactly three components and a ')' that is the last
                     // character. For example, components 10, 20, 30 followed by a final ')' give
                     // 0xFF0A141E, while any trailing text, a space or a fourth component ends in
                     // the error path.
                     if (nPos<nLength&&sValue.charAt(nPos)==')'&&nComponent==2&&nPos==nLength-1)
                     {
                        return packArgb(components[0],components[1],components[2],255);
                     }
                     break;
                  }
                  nComponent++;
                  sb.setLength(0);
               }
            }
         }
      }
      // Every unrecognised form reaches this call with the caller's original string. If raiseError
      // returns, 0 is returned.
      WDErreurManager.raiseError(Messages.getMessage(STRING_TABLE[8],sColor));
      return 0;
   }

   /**
    * Moves the low byte to bits 16 to 23 and bits 16 to 23 to the low byte, keeps the middle byte,
    * and forces alpha to 0xFF. For example, 0x00112233 becomes 0xFF332211.
    */
   public static int toOpaqueSwapped(final int nColor)
   {
      return 0xFF000000|((nColor&0xFF)<<16)|((nColor&0xFF00))|(((nColor&0xFF0000))>>16);
   }

   /**
    * A zero alpha maps straight to 0xFFFFFFFF. Any other value gets its low and third bytes
    * swapped while alpha is cleared to 0, so 0xFF112233 becomes 0x00332211.
    */
   public static int swapRedBlue(int value)
   {
      if (0==getAlpha(value))
      {
         value=0xFFFFFFFF;
      }
      else
      {
         value=((((value)&0x000000FF)<<16)|((value)&0x0000FF00)|(((value)&0x00FF0000)>>16));
      }
      return value;
   }

   /**
    * Prefers a Color that Color.find knows for this value. Otherwise it goes through obtainColor
    * with the bytes reordered by toOpaqueSwapped, so repeated calls for the same value share one
    * cached instance while it is still reachable.
    */
   public static Color toColorObject(final int color)
   {
      Color cl=Color.find(color);
      if (cl==null)
      {
         cl=obtainColor(toOpaqueSwapped(color));
      }
      return cl;
   }

   /**
    * Alpha is ignored, so a fully transparent 0x00000000 also counts as black.
    */
   public static final boolean isBlack(final int color)
   {
      return (0==getRed(color) && 0==getGreen(color) && 0==getBlue(color));
   }

   /**
    * Alpha is ignored here too, unlike isWhiteOrBlack, which compares whole values.
    */
   public static final boolean isWhite(final int color)
   {
      return (255==getRed(color) && 255==getGreen(color) && 255==getBlue(color));
   }

   // Blanc opaque ou noir opaque
   public static final boolean isWhiteOrBlack(final int color)
   {
      return color==0xFFFFFFFF||color==0xFF000000;
   }

   /**
    * Every channel must be at or below 128. For example, 0xFF808080 is dark, but 0xFF818080 is
    * not, because red is 129.
    */
   public static final boolean isDark(final int color)
   {
      return getRed(color)<=128&&getGreen(color)<=128&&getBlue(color)<=128;
   }

   /**
    * Writes '#' followed by two lowercase hex digits for each of red, green and blue, padding a
    * single digit with '0', and drops alpha. For example, 0xFF0A141E gives "#0a141e".
    */
   public static final String toHexString(final int color)
   {
      final StringBuilder sb=new StringBuilder(7);
      sb.append('#');

      String sColor=Integer.toHexString(getRed(color));
      if (sColor.length()==1)
      {
         sb.append('0');
      }
      sb.append(sColor);

      sColor=Integer.toHexString(getGreen(color));
      if (sColor.length()==1)
      {
         sb.append('0');
      }
      sb.append(sColor);

      sColor=Integer.toHexString(getBlue(color));
      if (sColor.length()==1)
      {
         sb.append('0');
      }
      sb.append(sColor);

      return sb.toString();
   }

   /**
    * Replaces each color channel with 255 minus its value and keeps alpha. For example, 0x80102030
    * becomes 0x80EFDFCF.
    */
   public static int invert(int color)
   {
      return ((getAlpha(color)&0xFF)<<24)|(((255-getRed(color)))&0xFF)<<16
            |(((255-getGreen(color)))&0xFF)<<8|(((255-getBlue(color)))&0xFF)<<0;
   }

   /**
    * percent is the weight of color1, and color2 gets the rest. For example, 25 gives 0.25*red1 +
    * 0.75*red2, so reds of 200 and 40 give 50+30=80. Each channel is truncated and capped at 255,
    * input alphas are ignored, and 255 is passed as the fourth Color argument.
    */
   public static Color blendColors(final int color1,final int color2,final int percent)
   {
      final double ratio=percent/100d;
      int r=(int) (getRed(color1)*ratio+getRed(color2)*(1-ratio));
      int g=(int) (getGreen(color1)*ratio+getGreen(color2)*(1-ratio));
      int b=(int) (getBlue(color1)*ratio+getBlue(color2)*(1-ratio));

      if (r>255)
      {
         r=255;
      }
      if (g>255)
      {
         g=255;
      }
      if (b>255)
      {
         b=255;
      }

      return new Color(r,g,b,255);
   }

   /**
    * Retour une couleur de la palette
    * 
    * @param index
    *           : numero de la couleur (entre 1 et le nombre max, 0 pour la couleur suivante)
    * @param mode
    *           : (utiliser les constantes MODE_*)
    * @return la couleur de la palette
    */
   public static final int getPaletteColor(int index,final int mode)
   {
      // Starts on the fallback palette, which the switch below keeps for MODE_NONE and any
      // unlisted mode.
      boolean bInverse=false;
      int palette[]=PALETTE_FALLBACK;
      // Converts the one-based index to zero-based, so an argument of 0 becomes -1 and signals
      // auto-advance.
      index--;
      if (index==-1)
      {
         // Post-increment: the current counter value is used, and the shared counter moves on for
         // the next caller.
         index=(nextIndex++);
      }
      switch (mode)
      {
         case MODE_PALETTE:
            palette=PALETTE_PRIMARY;
            break;
         case MODE_PALETTE_INVERSE:
            palette=PALETTE_PRIMARY;
            bInverse=true;
            break;
         case MODE_TEMPLATE:
            // The palette array comes from the project instance, so its length can change between
            // calls.
            palette=WDProjet.getInstance().getPaletteCouleurGabarit();
            break;
      }

      // The inverse flag is set only for MODE_PALETTE_INVERSE.
      return paletteColorAt(palette,index,bInverse);
   }

   /**
    * Retourne la couleur de la palette à une position donnée
    */
   public static final int paletteColorAt(final int palette[],int index,
         final boolean inverse)
   {
      // Negative indexes, such as an explicit index of 0 taken as -1 after decrementing in the
      // caller, are clamped to the first entry.
      if (index<0)
      {
         index=0;
      }
      int color=0;
      // An index inside the palette in normal mode returns the stored entry unchanged, with no HSL
      // round trip.
      if (index<palette.length&&!inverse)
      {
         color=palette[index];
      }
      else
      {
         // On récupère la couleur de base de la palette
         color=palette[index%palette.length];

         // On la converti en HSL
         final int hsl[]=rgbToHsl(color);
         // On détermine de combien de palette la couleur est a atteint avec la
         // modulo de l'index
         final int lightStop=(index/palette.length)%STEP_COUNT;

         // Si ce n'est pas la premier couleur ou si on est en mode inverse
         if (0!=lightStop||inverse)
         {
            // Si c'est inférieur on s'éclaircit
            double lightness=hsl[2];
            // Steps 1 to 2 lighten. For example, step 2 adds 9 points to the lightness, and with a
            // base lightness of 40 the result is 49.
            if (lightStop<=PALETTE_GROUP_SIZE)
            {
               lightness=hsl[2]+lightStop*LIGHTNESS_STEP;
            }
            else
            {
               // Sinon on s'assombrit
               lightness=hsl[2]-(lightStop-PALETTE_GROUP_SIZE)*LIGHTNESS_STEP;
            }
            // On remet tout le contenu entre les marges
            if (lightness>(inverse
                  ?LIGHTNESS_HIGH_INVERSE
                  :LIGHTNESS_HIGH))
            {
               // Clamping to the mode's range means inverse mode always ends between 80 and 99.
               // Even step 0 of a base lightness of 40 is raised to 80.
               lightness=(inverse
                     ?LIGHTNESS_HIGH_INVERSE
                     :LIGHTNESS_HIGH);
            }
            if (lightness<(inverse
                  ?LIGHTNESS_LOW_INVERSE
                  :LIGHTNESS_LOW))
            {
               lightness=(inverse
                     ?LIGHTNESS_LOW_INVERSE
                     :LIGHTNESS_LOW);
            }
            // On convertie le tout en RGB
            color=hslToRgb(hsl[0],(int) lightness,hsl[1]);
         }
      }

      return color;
   }

   /**
    * Returns {hue in whole degrees 0 to 359, saturation 0 to 100, lightness 0 to 100}, and alpha
    * is ignored. For pure red 0xFFFF0000, lightness is 0.5 and saturation is 1/1 = 1. Red is the
    * maximum, giving hue 60*(6+1-1)=360, which wraps to 0, so the result is {0,100,50}.
    */
   public static int[] rgbToHsl(final int color)
   {
      final double red=getRed(color)/255.0;
      final double green=getGreen(color)/255.0;
      final double blue=getBlue(color)/255.0;

      final double min=Math.min(red,Math.min(green,blue));
      final double max=Math.max(red,Math.max(green,blue));

      double hue=0.0;
      double sat=0.0;
      double light=0.0;

      final double db=max-min;
      final double sum=max+min;
      light=sum/2.0;
      // Grey has no hue or saturation, and this branch also avoids dividing by a zero db below.
      if (max==min)
      {
         hue=0;
         sat=0;
      }
      else
      {
         // Saturation is measured against the distance from the nearer end of the lightness range,
         // so dark and light colors use different denominators.
         if (light<=0.5)
         {
            sat=db/sum;
         }
         else
         {
            sat=db/(2.0-sum);
         }

         final double r=(max-red)/db;
         final double g=(max-green)/db;
         final double b=(max-blue)/db;

         if (red==max)
         {
            // Adding 6 keeps the red sector positive. A result of 360 or more is reduced by the
            // %360 below.
            hue=60.0*(6.0+b-g);
         }
         else if (green==max)
         {
            hue=60.0*(2.0+r-b);
         }
         else
         {
            hue=60.0*(4.0+g-r);
         }
      }
      // Rounding can give exactly 360, which the modulo maps back to 0. The negative check adds
      // 360 first, as a safeguard.
      int h=(int) Math.round(hue<0.0?hue+360.0:hue)%360;
      int l=Math.max(0,Math.min((int) Math.round(light*100),100));
      int s=Math.max(0,Math.min((int) Math.round(sat*100),100));

      return new int[] {h,s,l};
   }

   /**
    * Arguments are hue in degrees, lightness, then saturation, both 0 to 100, and the result is
    * always opaque. For h=0, l=50, s=100: temp2=1 and temp1=0, so red reads 255 at 120 degrees,
    * green reads 0 at 0 degrees, and blue reads 0 at 240 degrees, giving 0xFFFF0000.
    */
   public static int hslToRgb(int h,int l,int s)
   {
      int r=0;
      int g=0;
      int b=0;

      if (s==0)
      {
         // Zero saturation yields grey using integer division, so l=50 gives 12750/100=127 per
         // channel.
         r=g=b=Math.max(0,Math.min(255,(l*255)/100));
      }
      else
      {
         final double H=h;
         final double L=l/100.0;
         final double S=s/100.0;
         double temp1=0;
         double temp2=0;

         // temp2 is the upper level of the component curve and temp1 is its mirror below
         // lightness, so their average is always L.
         if (L<=0.5)
         {
            temp2=S*L+L;
         }
         else
         {
            temp2=(L+S)-(S*L);
         }

         temp1=2.0*L-temp2;
         // Red, green and blue sample the curve at hue+120, hue and hue-120; hueToComponent wraps
         // the offsets that fall outside 0 to 360.
         r=hueToComponent(temp1,temp2,H+120);
         g=hueToComponent(temp1,temp2,H);
         b=hueToComponent(temp1,temp2,H-120);

      }
      return packArgb(r,g,b,0xFF);

   }

   /**
    * Shifts hue and adds to saturation and lightness, then rebuilds the color while keeping the
    * original alpha. Hue wraps through floorMod, so 350+20 gives 10 and 10-30 gives 340.
    * Saturation and lightness are clamped to 0 to 100 rather than wrapped.
    */
   public static final int adjustHsl(final int color,final int hue,
         final int saturation,final int light)
   {
      final int arrHSL[]=rgbToHsl(color);

      arrHSL[0]=Math.floorMod(arrHSL[0]+hue,360);
      arrHSL[1]=Math.max(0,Math.min(100,arrHSL[1]+saturation));
      arrHSL[2]=Math.max(0,Math.min(100,arrHSL[2]+light));

      // Only the low 24 bits of hslToRgb are kept, because its forced 0xFF alpha would otherwise
      // hide the original alpha.
      return getAlpha(color)<<24|(hslToRgb(arrHSL[0],arrHSL[2],arrHSL[1])&0xFFFFFF);
   }

   /**
    * Piecewise linear curve over the hue circle: it rises from v1 to v2 over 0 to 60, stays at v2
    * until 180, falls back over 180 to 240, then stays at v1. The input is wrapped once, which is
    * enough for the offsets of at most 120 that hslToRgb passes.
    */
   private static int hueToComponent(final double v1,final double v2,double vH)
   {
      int ret=0;
      if (vH>360.0)
      {
         vH-=360.0;
      }
      else if (vH<0.0)
      {
         vH+=360.0;
      }
      // A hue of exactly 360 is not wrapped and lands in the final branch, the same value that 0
      // would give.
      if (vH<60.0)
      {
         ret=(int) Math.round(255*(v1+(v2-v1)*vH/60.0));
      }
      else if (vH<180.0)
      {
         ret=(int) Math.round(255*v2);
      }
      else if (vH<240.0)
      {
         ret=(int) Math.round(255*(v1+(v2-v1)*(240.0-vH)/60.0));
      }
      else
      {
         ret=(int) Math.round(255*v1);
      }
      // Rounding can push the result just outside 0 to 255, so it is clamped before it is packed.
      return ret<0?0:(ret>255?255:ret);
   }

   /**
    * Décode une chaîne masquée par un XOR cyclique sur 5 valeurs
    */
   private static String toXorKey(final char[] cars)
   {
      final int length=cars.length;
      int index=0;
      while (length>index)
      {
         int xor=0;
         switch (index%5)
         {
            case 0:
               xor=0x29;
               break;
            case 1:
               xor=0x43;
               break;
            case 2:
               xor=0x40;
               break;
            case 3:
               xor=0x44;
               break;
            case 4:
               xor=0x5A;
               break;
         }
         // XOR is its own inverse, so applying the same step again to the output gives back the
         // input.
         cars[index]=(char) (cars[index]^xor);
         index++;
      }
      return new String(cars).intern();

   }

   // Les chaînes d'un seul caractère subissent un XOR supplémentaire
   private static char[] xorDecodeChars(final String sIn)
   {
      final char cars[]=sIn.toCharArray();
      if (cars.length==1)
      {
         cars[0]=(char) (cars[0]^'Z');
      }
      return cars;
   }

}
