/*
 * Error with no stored state whose diagnostic output is reduced. getMessage returns a fixed entry
 * of the strings table, printStackTrace to a PrintStream prints another fixed entry as a single
 * line, and the other two overloads print nothing.
 */
package fr.pcsoft.wdjava.core.errors;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Erreur spéciale dont les traces de pile sont supprimées
 * 
 */
public class QuietError extends Error
{

	private static final String[] strings=
	{decodeString(toPaddedChars("")),decodeString(toPaddedChars(""))};
	/**
	 * Each character is XORed with the key selected by its index modulo 5.
	 */
	private static String decodeString(char[] D)
	{
		int J=D.length;
		for(int I=0;J>I;I++)
		{
			int key;
			switch (I % 5)
			{
				case 0: key=55; break;
				case 1: key=85; break;
				case 2: key=4; break;
				case 3: key=61; break;
				default: key=12; break;
			}
			D[I] ^= key;
		}
		return new String(D).intern();
	}
	private static char[] toPaddedChars(String S)
	{
		char[] D=S.toCharArray();
		if (D.length==1) D[0]^=0x0C;
		return D;
	}

   public QuietError()
   {
      super();
   }

   @Override
   public String getMessage()
   {
      return strings[0];
   }

   @Override
   public void printStackTrace()
   {
      // pas de stacktrace
   }

   @Override
   public void printStackTrace( PrintStream s)
   {
      s.println(strings[1]);
   }

   @Override
   public void printStackTrace( PrintWriter s)
   {
   }
}
