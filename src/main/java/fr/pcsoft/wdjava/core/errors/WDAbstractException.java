/*
 * Abstract base of checked exceptions whose accessors return neutral defaults (empty strings,
 * zero, false, null), so subclasses override only what they carry; the detail text is the only
 * field stored here.
 */
package fr.pcsoft.wdjava.core.errors;

import fr.pcsoft.wdjava.core.WDObjet;

public abstract class WDAbstractException extends Exception
 {
	 private String detail = null ;
	 public WDAbstractException( String libelle)
	 {
		// A null label becomes an empty string; the two-argument constructor passes its label
		// through as given.
		super(libelle==null?"":libelle);
	 }
	 
	 public WDAbstractException( String libelle, String details)
	 {
		super(libelle);
		detail=details ;
	 }
	 
	 public String getText()
   {
     return "";
   }
   
	 public long getLongValue()
	 {
	   return 0 ;
	 }
   
	 public String getDetail()
	 {
	   return detail != null ? detail : "" ;
	 }
   
	 public boolean isRecoverable()
	 {
	   return false ;
	 }
   
	 public String getSubtitle()
	 {
	   return "" ;
	 }
   
	 public int getCount()
	 {
	   return 0 ;
	 }
   
	 public double getDoubleValue()
	 {
	   return 0 ;
	 }
   
	 public WDObjet getObject()
	 {
	   return null ;
	 }
	 
	 public boolean isFatal()
   {
     return false;
   }

   public int getErrorCode()
   {
     return 0;
   }
 }
