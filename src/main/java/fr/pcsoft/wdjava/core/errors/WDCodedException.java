/*
 * WDAbstractException that adds an integer error code, returned by getErrorCode; the code stays 0
 * unless the (libelle, code) constructor is used.
 */
package fr.pcsoft.wdjava.core.errors;

public class WDCodedException extends WDAbstractException
{
  private int code=0;

  public WDCodedException()
  {
    super("");
  }

  public WDCodedException( String libelle)
  {
    super(libelle);
  }

  public WDCodedException( String libelle, int _code)
  {
    super(libelle);
    code=_code;
  }

  public WDCodedException( String libelle, String detail)
  {
    super(libelle,detail);
  }

  @Override
  public int getErrorCode()
  {
    return code;
  }
}
