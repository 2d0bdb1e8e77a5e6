/*
 * Error that carries a PCodeHost control and replaces stack-trace output. The no-argument and
 * PrintWriter overloads of printStackTrace print nothing, while the PrintStream overload prints
 * one fixed line from the strings table instead of frames. getControl returns the control given to
 * the constructor as it was passed.
 */
package fr.pcsoft.wdjava.core.errors;

import fr.pcsoft.wdjava.ui.PCodeHost;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ControlReferenceError extends Error
{

	private static final String[] strings=
	{decodeString(toPaddedChars("")),decodeString(toPaddedChars(""))};
	/**
	 * Each character is XORed in place with one of five constants, chosen by its index modulo 5,
	 * and the result is interned.
	 */
	private static String decodeString(char[] D)
	{
		int J=D.length;
		for(int I=0;J>I;I++)
		{
			int key;
			switch (I % 5)
			{
				case 0: key=113; break;
				case 1: key=112; break;
				case 2: key=41; break;
				case 3: key=59; break;
				default: key=31; break;
			}
			D[I] ^= key;
		}
		return new String(D).intern();
	}
	private static char[] toPaddedChars(String S)
	{
		char[] D=S.toCharArray();
		if (D.length==1) D[0]^=0x1f;
		return D;
	}

  private PCodeHost control;

  public final PCodeHost getControl()
  {
    return control;
  }

  public ControlReferenceError( PCodeHost control)
  {
    super();
    this.control=null;
    this.control=control;
  }

  @Override
  public String getMessage()
  {
    return strings[1];
  }

  @Override
  public void printStackTrace()
  {
    // pas de stacktrace
  }

  @Override
  public void printStackTrace( PrintStream s)
  {
    s.println(strings[0]);
  }

  @Override
  public void printStackTrace( PrintWriter s)
  {
  }
}
