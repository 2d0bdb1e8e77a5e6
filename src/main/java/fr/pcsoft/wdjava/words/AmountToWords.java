/*
 * Spells a monetary amount as words by splitting its value into a whole part and a count of
 * hundredths rounded to the nearest one, spelling each and joining them with caller-supplied unit
 * strings. longToWords breaks a whole number into three-digit groups from the highest power of a
 * thousand down. appendScaleGroup renders each group through one of three group routines and adds
 * a scale word after it. The choice of word family follows isFrench, which comes from the
 * project's current language, while the choice between the two French group routines follows the
 * JVM default locale. Every word table is built once at class initialization by passing each
 * literal through stringToCharKey and then decryptChars.
 */
package fr.pcsoft.wdjava.words;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.utils.LanguageUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Object which is able to convert an amount of money to their literal spelled form.
 */
public final class AmountToWords
{
   /**
    * Each word constant is computed once when the class is initialized, by running its literal
    * through stringToCharKey and then decryptChars.
    */
   private static final String zeroWord = decryptChars(stringToCharKey(""));
   private static final String zeroWordFr = decryptChars(stringToCharKey(""));
   private static final String minusWordFr = decryptChars(stringToCharKey(""));
   private static final String hundredWord = decryptChars(stringToCharKey(""));
   private static final String andWord = decryptChars(stringToCharKey(""));
   private static final String centWord = decryptChars(stringToCharKey(""));
   private static final String hundredsWord = decryptChars(stringToCharKey(""));
   private static final String centsWord = decryptChars(stringToCharKey(""));
   private static final String andWordFr = decryptChars(stringToCharKey(""));
   private static final String minusWord = decryptChars(stringToCharKey(""));
   
   /**
    * Used by position elsewhere: index 0 feeds unitWords and the thousands check in
    * appendScaleGroup, 1 is compared with the default locale's language, 2 joins tens to units in
    * toWordsGroupVigesimal, 3 is the marker stripLinkWord looks for, 4 joins hundreds to the rest
    * in toWordsGroupCommon, and 5 and 6 go before the unit after whole millions. It must stay
    * declared above unitWords, because static initializers run in textual order and reading
    * miscWords[0] earlier would throw during class initialization.
    */
   private static final String [] miscWords = {
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey(""))
   };
   /**
    * Indexed by powerOfThousand / 3 - 1, so 3 maps to 0, 6 to 1, and the largest long
    * (powerOfThousand 18) to 5; index 0 is also written alone for a French group of exactly one
    * thousand.
    */
   private static final String [] scaleWordsFr = {
     decryptChars(stringToCharKey("")),
     decryptChars(stringToCharKey("")),
     decryptChars(stringToCharKey("")),
     decryptChars(stringToCharKey("")),
     decryptChars(stringToCharKey("")),
     decryptChars(stringToCharKey("")),
     decryptChars(stringToCharKey(""))
   };
   
   /**
    * Same indexing as scaleWordsFr, used on the non-French path for every scale above the units
    * group.
    */
   private static final String [] scaleWords = {
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey(""))
   };
   
   /**
    * Indexed by value - 1 for values 1 to 19, which covers a hundreds digit and any remainder
    * below twenty, including the 10 to 19 remainders left by the vigesimal remapping.
    */
   private static final String [] unitWords = {
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      miscWords[0],
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey(""))
   };

   /**
    * Same value - 1 indexing as unitWords, read only by toWordsGroupCommon for hundreds digits and
    * remainders below twenty.
    */
   private static final String [] unitWordsMasc = {
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey(""))
   };
   
   /**
    * Indexed by tens - 2 after toWordsGroupVigesimal remaps 7 to 6 and 9 to 8, so only tens of 2
    * to 6 and 8 reach it.
    */
   private static final String [] tensWordsVigesimal = {
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey(""))
   };

   /**
    * Indexed by tens - 2 for tens digits 2 to 9 in toWordsGroupFr.
    */
   private static final String [] tensWords = {
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey(""))
   };
   
   /**
    * Indexed by tens - 2 for tens digits 2 to 9 in toWordsGroupCommon.
    */
   private static final String [] tensWordsCompound = {
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey("")),
      decryptChars(stringToCharKey(""))
   };

   /**
    * Counts how many divisions by ten it takes to get below ten, which is the digit count minus
    * one for a positive n: 7 gives 0 and 1234 gives 3. A negative n returns 0 at once.
    */
   private static long orderOfMagnitude(long n)
   {
      for (long i = 0;; ++i)
      {
         if (n < 10)
            return i;
         n /= 10;
      }
   }

   /**
    * Convert a group of three digits to words.
    */
   private static String toWordsGroupFr(long n, int scale)
   {
      // A lone 1 at the thousands scale yields an empty string; appendScaleGroup writes
      // scaleWordsFr[0] by itself for that case before it would call here.
      if (scale == 3 && n == 1)
         return "";
      StringBuilder r = new StringBuilder();
      // Starts true and is cleared below when the part under one hundred is smaller than twenty,
      // so a unit after tens gets the joining rule instead of a separator.
      boolean tensUsed = true;
      boolean pluralMark;
      boolean appendPluralMark = false;

      // For 345 the hundreds digit 3 writes unitWords[2] and then hundredWord, leaving 45. A
      // hundreds digit above one sets pluralMark, so a marker can be added if nothing follows.
      if (n >= 100)
      {
         int hundreds = (int) n / 100;
         if (hundreds != 1)
         {
            r.append(unitWords[hundreds - 1]);
            pluralMark = true;
         } else
            pluralMark = false;
         appendSeparator(r);
         r.append(hundredWord);
         n -= hundreds * 100;
      } else
         pluralMark = false;

      // For 45 the tens digit 4 writes tensWords[2], leaving 5. Reassigning pluralMark drops any
      // mark from the hundreds and keeps one only for a tens digit of 8, as in 380.
      if (n >= 20)
      {
         int tens = (int) (n / 10);
         pluralMark = tens == 8;

         appendSeparator(r);
         r.append(tensWords[tens - 2]);

         n = n - (tens * 10);
      } else
         tensUsed = false;

      // After tens, a remainder of 1 is joined with andWordFr between spaces, so 21 becomes
      // tensWords[0], andWordFr, unitWords[0]. Any unit leaves appendPluralMark false.
      if (n > 0)
      {
         if (tensUsed)
         {
            if (n == 1)
               r.append(' ').append(andWordFr).append(' ');
            else
               r.append("");
         } else
            appendSeparator(r);
         r.append(unitWords[(int) (n - 1)]);
      } else
         appendPluralMark = pluralMark;

      // The marker is reached only when the group ends on a hundreds digit above one or on a tens
      // digit of 8 with no unit after it.
      if (appendPluralMark)
         r.append("");

      return r.toString();
   }

   /**
    * Convert a group of three digits to words.
    */
   private static String toWordsGroupCommon(long n, int scale, boolean isFirstPart)
   {
      StringBuilder r = new StringBuilder();
      boolean tensUsed = false;

      // Unlike the French routines, the hundreds digit is written even when it is 1, followed by a
      // space and hundredsWord.
      if (n >= 100)
      {
         int hundreds = (int) n / 100;
         r.append(unitWordsMasc[hundreds - 1]);
         r.append(" ");
         r.append(hundredsWord);
         n -= hundreds * 100;
      }
      // miscWords[4] goes in only in the units group, when something below one hundred remains and
      // either this group had hundreds or earlier groups were written. For 1005 the trailing group
      // 5 is not the first part, so it gets the word.
      if ((r.length() > 0 || !isFirstPart) && n > 0 && scale == 0)
      {
         r.append(miscWords[4]);
      }
      if (n >= 20)
      {
         int tens = (int) (n / 10);
         tensUsed = true;
         r.append(" ");
         r.append(tensWordsCompound[tens - 2]);
         n = n - (tens * 10);
      }

      // After tens the unit takes the literal in the first branch; without tens it gets a space in
      // front.
      if (n > 0)
      {
         if (tensUsed)
            r.append("");
         else
            r.append(" ");

         r.append(unitWordsMasc[(int) (n - 1)]);
      }
      return r.toString();
   }

   private static String longToWords(long n, boolean isFrench)
   {
      // Zero is answered at once, because the group loop writes nothing for a zero group.
      if (n == 0)
         return isFrench ? zeroWordFr : zeroWord;

      StringBuilder r = new StringBuilder();
      // Writes the minus word and continues with the magnitude.
      if (n < 0)
      {
         r.append(isFrench ? minusWordFr : minusWord);
         n *= -1;
      }
      // Rounds the digit count minus one down to a multiple of three: 1234567 gives 6 and 45678
      // gives 3.
      int powerOfThousand = (int) (orderOfMagnitude(n) / 3 * 3);

      // p becomes 10 to the power powerOfThousand, so 1000 for 45678.
      long p = 1;
      for (int i = 0; i < powerOfThousand; ++i)
         p = 10 * p;
      // For 45678 the first pass writes group 45 at scale 3 and leaves 678, and the second writes
      // 678 at scale 0. The loop ends as soon as n is zero, so trailing zero groups are never
      // visited, while a zero group inside the number is skipped by appendScaleGroup.
      do
      {
         long group = n / p;
         appendScaleGroup(r, group, powerOfThousand, isFrench);
         n = n - group * p;
         powerOfThousand -= 3;
         p /= 1000;
      } while (powerOfThousand >= 0 && n != 0);

      return r.toString();
   }

   /**
    * Convert an amount of money to their literal spelled form.
    */
   public final static String formatCurrencyAmount(WDObjet objValue, String chaineUniteEuro, String chaineUniteCentimes)
   {
      StringBuilder r = new StringBuilder();

      // A supplied main unit string is written after the whole part; without one the built-in cent
      // word is written before the centimes instead.
      boolean isEuro = !StringUtils.isEmpty(chaineUniteEuro);

      BigDecimal value = objValue.getBigDecimal();

      // BigDecimal.remainder keeps the sign of the value, and the result is rounded half up and
      // made positive: 12.345 gives 34.5 + 0.5, floored to 35.
      int nbCentimes = (int) Math.abs(Math.floor(value.remainder(BigDecimal.ONE).doubleValue() * 100 + 0.5));
      // longValue drops the fraction toward zero, so 12.99 gives 12 and -3.7 gives -3.
      long euros = value.longValue();

      // Rounding can reach a full unit: 12.996 gives 100 hundredths, which become one more whole
      // unit (13) and no centimes. For a negative value the carry moves away from zero.
      if (nbCentimes == 100)
      {
         euros += value.signum() < 0 ? -1 : 1;
         nbCentimes = 0;
      }

      // This choice picks the word family in longToWords and enables the million rule below.
      boolean isFrench = LanguageUtils.getLanguageId(WDProjet.getInstance().getLangueCourante()) == 12;

      // Add the integer part of euro word
      r.append(longToWords(euros, isFrench));

      // The plural form of the main unit is used when its magnitude is at least two.
      boolean unitAreInPlural = euros >= 2 || euros <= -2;

      // Add the euro word if required
      if (isEuro)
      {
         appendSeparator(r);

         if (isFrench)
         {
            // A nonzero whole number of millions (the % test also holds for negatives) is followed
            // by miscWords[6] when the unit starts with an ASCII vowel, otherwise by miscWords[5].
            // charAt(0) is reached only after the isEuro test.
            boolean millionRateEntier = (euros % 1000000) == 0 && euros != 0;
            boolean euroCommenceParVoyelle = isVowel(chaineUniteEuro.charAt(0));
            if (millionRateEntier && euroCommenceParVoyelle)
            {
               r.append(miscWords[6]);
            } else
            {
               if (millionRateEntier)
                  r.append(miscWords[5]);
            }
         }
         r.append(stripLinkWord(chaineUniteEuro, unitAreInPlural));
      }
      // With no centimes the text ends after the main part and its unit.
      if (nbCentimes == 0)
         return r.toString();

      // Add the word for centimes
      if (!isEuro)
      {
         // Without a main unit string, the cent word is written before the spelled centimes.
         appendSeparator(r);
         r.append(isFrench ? centsWord : centWord);
      }
      // Add the centimes part
      String centimes = longToWords(nbCentimes, isFrench);

      // If the centimes words come back empty, the text ends without a connector.
      if (StringUtils.isEmpty(centimes))
         return r.toString();

      // The connector word is written only when a centimes unit is supplied, which gives the whole
      // part, connector, centimes and unit in that order.
      if (!StringUtils.isEmpty(chaineUniteCentimes))
      {
         appendSeparator(r);
         r.append(isFrench ? andWordFr : andWord);
      }

      appendSeparator(r);
      r.append(centimes);

      // Add the unit word for centimes
      if (!StringUtils.isEmpty(chaineUniteCentimes))
      {
         appendSeparator(r);
         // The centimes unit takes its plural form from two centimes up.
         r.append(stripLinkWord(chaineUniteCentimes, nbCentimes >= 2));
      }

      return r.toString();
   }

   private static String stripLinkWord(String unitSing, boolean isPlural)
   {
      // When the miscWords[3] marker occurs, the text before it is kept, the plural literal is
      // added if requested, and exactly three characters from the marker's start are dropped.
      // Strings without the marker come back unchanged.
      int index = unitSing.indexOf(miscWords[3]);
      if (index >= 0)
      {
         StringBuilder sb = new StringBuilder(unitSing.substring(0, index));
         if (isPlural)
            sb.append("");
         unitSing = sb.append(unitSing.substring(index + 3)).toString();
      }
      return unitSing;
   }

   private static void appendSeparator(StringBuilder rslt)
   {
      // A space is added only after existing text, so the result never starts with a separator
      // added here.
      if (rslt.length() > 0)
         rslt.append(' ');
   }

   private static void appendScaleGroup(StringBuilder r, long group, int powerOfThousand, boolean isFrench)
   {
      // A zero group adds neither words nor its scale word, so 1000005 has no thousands part.
      if (group == 0)
         return;
      String groupWords;
      // A French group of exactly one thousand is written as scaleWordsFr[0] alone, with no number
      // word.
      if (isFrench && group == 1 && powerOfThousand == 3)
      {
         appendSeparator(r);
         r.append(scaleWordsFr[0]);
      } else
      {
         if (isFrench)
         {
            // The JVM default locale decides between toWordsGroupFr and the vigesimal routine,
            // separately from the project language that set isFrench.
            boolean isLangueFrancaise = Locale.getDefault().getLanguage().equalsIgnoreCase(miscWords[1]);
            if (isLangueFrancaise)
               groupWords = toWordsGroupFr(group, powerOfThousand);
            else
               groupWords = toWordsGroupVigesimal(group, powerOfThousand);
         } else
         {

            // Earlier text that is only a minus word still counts as nothing written, so
            // toWordsGroupCommon treats the group as the first part.
            boolean isFirstPart = r.length() == 0 || r.toString().equals(minusWord) || r.toString().equals(minusWordFr);

            groupWords = toWordsGroupCommon(group, powerOfThousand, isFirstPart);
         }
         if (isFrench)
         {
            appendSeparator(r);
            r.append(groupWords);
            // At the thousands scale, the last character is deleted when the text ends with the
            // first literal tested but not with miscWords[0].
            if (powerOfThousand == 3 && r.toString().endsWith("") && !r.toString().endsWith(miscWords[0]))
               r.deleteCharAt(r.length() - 1);

            // Scale words start at thousands; the extra literal after them is added only for
            // groups above one at millions and higher.
            if (powerOfThousand >= 3)
            {
               appendSeparator(r);
               r.append(scaleWordsFr[powerOfThousand / 3 - 1]);
               if (group > 1 && powerOfThousand > 3)
                  r.append("");
            }
         } else
         {
            appendSeparator(r);
            r.append(groupWords);
            // Every group above the units group gets its scale word from scaleWords.
            if (powerOfThousand > 0)
            {
               appendSeparator(r);
               r.append(scaleWords[powerOfThousand / 3 - 1]);
            }
         }
      }
   }

   private static boolean isVowel(char c)
   {
      // Only the ten ASCII vowel letters count, so accented letters and 'y' return false.
      return c == 'a' || c == 'A' || c == 'e' || c == 'E' || c == 'i' || c == 'I' || c == 'o' || c == 'O' || c == 'u' || c == 'U';
   }

   /**
    * Convert a group of three digits to words.
    */
   private static String toWordsGroupVigesimal(long n, int scale)
   {
      // Same lone-thousand rule as toWordsGroupFr.
      if (scale == 3 && n == 1)
         return "";

      boolean tensUsed = false;
      boolean pluralMark = false;
      boolean inNineties = false;
      StringBuilder r = new StringBuilder();

      // The hundreds digit is spelled only when above one, and then pluralMark is set; hundredWord
      // follows either way.
      if (n >= 100)
      {
         int hundreds = (int) (n / 100);
         if (hundreds != 1)
         {
            r.append(unitWords[hundreds - 1]);
            pluralMark = true;
         }
         appendSeparator(r);
         r.append(hundredWord);
         n -= hundreds * 100;
      }

      // Tens of 7 and 9 fall back to 6 and 8 and leave a remainder of 10 to 19: 95 writes
      // tensWordsVigesimal[6] and then unitWords[14], and 71 writes tensWordsVigesimal[4] and then
      // unitWords[10]. Any tens digit other than 8 clears the mark left by the hundreds.
      if (n >= 20)
      {
         int tens = (int) (n / 10);
         pluralMark = false;
         inNineties = false;
         if (tens == 8)
         {
            pluralMark = true;
         } else if (tens == 9)
         {
            tens = 8;
            inNineties = true;
         } else if (tens == 7)
            tens = 6;

         appendSeparator(r);
         r.append(tensWordsVigesimal[tens - 2]);
         n = n - (tens * 10);
         tensUsed = true;
      }

      if (n > 0)
      {
         if (tensUsed)
         {
            // Remainders of 1 or 11 outside the nineties are joined with miscWords[2], as in 21,
            // 71 or 81. Any unit clears pluralMark.
            if ((n == 1 || n == 11) && !inNineties)
               r.append(miscWords[2]);
            else
               r.append("");
         } else
            appendSeparator(r);

         r.append(unitWords[(int) (n - 1)]);
         pluralMark = false;
      }

      // The marker is reached only for a bare tens digit of 8, or for hundreds above one with
      // nothing after them.
      if (pluralMark)
         r.append("");
      return r.toString();
   }

   /**
    * Decrypt the littérals
    * @param dataChar the characters
    * @return the litteral
    */
   private static String decryptChars(char[] dataChar)
   {
      int cle1 = 'Q';
      int cle2 = 'P';
      int cle3 = 'Y';
      int cle4 = ';';
      int cle5 = 'k';

      // Each character is XORed in place with one of five key characters chosen by its position
      // modulo five. The interned string is built from the same array that was passed in.
      int i = dataChar.length;
      for (int iPositionCourante = 0; i > iPositionCourante; iPositionCourante++)
      {
         char c = dataChar[iPositionCourante];
         switch (iPositionCourante % 5)
         {
            case 0:
               dataChar[iPositionCourante] = (char) (c ^ cle1);
               break;
            case 1:
               dataChar[iPositionCourante] = (char) (c ^ cle2);
               break;
            case 2:
               dataChar[iPositionCourante] = (char) (c ^ cle3);
               break;
            case 3:
               dataChar[iPositionCourante] = (char) (c ^ cle4);
               break;
            default:
               dataChar[iPositionCourante] = (char) (c ^ cle5);
               break;
         }
      }
      return new String(dataChar).intern();
   }

   /**
    * Encrypt the littérals
    * @param in the litteral
    * @return the characters
    */
   private static char[] stringToCharKey(String in)
   {
      // Copies the literal to a new array; a one-character input also has its only character XORed
      // with 'k' before decryptChars applies its own key.
      char[] out = in.toCharArray();
      if (out.length == 1)
         out[0] ^= 'k';
      return out;
   }
}
