/*
 * Error that holds a control so the focus can be given back to it once the error is caught.
 * requestFocus asks the current WDAppelContexte whether isExecuting(16, control) holds. If it
 * does, it posts a FocusRequestTask through WDUiUtils.post so the focus is taken later; otherwise
 * it calls prendreFocus at once. clearControl drops the reference. Printing the stack trace gives
 * one fixed line to a PrintStream and nothing otherwise.
 */
package fr.pcsoft.wdjava.core.errors;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.PCodeHost;
import fr.pcsoft.wdjava.ui.utils.WDUiUtils;

import java.io.PrintStream;
import java.io.PrintWriter;

public class FocusRequestError extends Error
{

	private static final String[] strings=
	{decodeString(toPaddedChars("")),decodeString(toPaddedChars(""))};
	private static String decodeString(char[] D)
	{
		int J=D.length;
		for(int I=0;J>I;I++)
		{
			int key;
			switch (I % 5)
			{
				case 0: key=62; break;
				case 1: key=121; break;
				case 2: key=52; break;
				case 3: key=99; break;
				default: key=40; break;
			}
			D[I] ^= key;
		}
		return new String(D).intern();
	}
	private static char[] toPaddedChars(String S)
	{
		char[] D=S.toCharArray();
		if (D.length==1) D[0]^=0x28;
		return D;
	}

   private PCodeHost control;

  public FocusRequestError( PCodeHost control)
  {
    super();
    this.control=null;
    this.control=control;
  }

  /**
   * After this, requestFocus does nothing, but a task already posted keeps its own reference to
   * the control.
   */
  public void clearControl()
  {
    this.control=null;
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

  public void requestFocus()
  {
    if (this.control!=null)
    {
      // prise de focus différée si le contexte l'exige
      if (WDAppelContexte.getContexte().isExecuting(16,this.control) ||
          WDAppelContexte.getContexte().isExecuting(16,this.control))
      {
        WDUiUtils.post(new FocusRequestTask(this,this.control));
      }
      else
      {
        this.control.prendreFocus();
      }
    }
  }
}
