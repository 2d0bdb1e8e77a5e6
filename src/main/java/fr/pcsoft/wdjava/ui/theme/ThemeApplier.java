/*
 * Chooses and sets the activity theme for a window from its template name, light or dark setting,
 * maximised state and action bar setting. applyTheme picks Material styles on Lollipop and later
 * when the project enables them, and Holo otherwise. For maximised windows without an extended
 * action bar it first tries a no-action-bar variant. isSupportedTemplate and isMaterialTheme let
 * other code test template names and theme ids. The prefixes and lookup names are decoded once, at
 * class load, by XORing with a fixed five-char key.
 */
package fr.pcsoft.wdjava.ui.theme;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.TemplateInfo;

public class ThemeApplier
{         
  /**
   * Template names are lowercased before being compared with these prefixes.
   */
  public static final String fallbackPrefix = decrypt(stringToChars(""));
  public static final String dialogPrefix = decrypt(stringToChars(""));
  public static final String skipPrefix = decrypt(stringToChars(""));
  /**
   * Index 0 is the template prefix tested by isSupportedTemplate, 1 and 2 the resource names
   * looked up for light and dark maximised windows without an extended action bar, and 3 the
   * resource type passed to getIdentifier.
   */
  private static final String[] lookupStrings = {decrypt(stringToChars("")), decrypt(stringToChars("")), decrypt(stringToChars("")), decrypt(stringToChars("")) };
  
  private static final boolean isDialogGabarit(TemplateInfo templateInfo)
  {
	  final String lowercaseGabarit = templateInfo.getNomGabarit().toLowerCase();
	  // nous considerons que TOUS les gabarits commencant par ces prefixes sont des dialogues
	  return lowercaseGabarit.startsWith(dialogPrefix) || lowercaseGabarit.startsWith(fallbackPrefix);
  }


  public static final void applyTheme(Activity context, WDFenetre window)
  {
    // Below Honeycomb the activity theme is left unchanged.
    if (DeviceInfo.isVersionAtLeast(AndroidVersion.HONEYCOMB))
    {
      String templateName = window.getNomGabarit().toLowerCase();
      // Empty template names and names starting with skipPrefix leave the theme untouched.
      if (!StringUtils.isEmpty(templateName) && !templateName.startsWith(skipPrefix))
      {
    	  int idTheme = 0;
    	  // Material is chosen only on Lollipop or later and only when the project enables it.
    	  boolean useMaterialDesign = DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP)&&WDProjet.getInstance().isActiveThemeMaterialDesign();
          boolean isOsDarkTheme = window.isThemeDark();
          if (!isOsDarkTheme)
    	  {
    		if (window.isMaximisee())
    		{
    			// With the extended action bar, idTheme stays 0 here and the plain full theme is
    			// chosen below.
    			if (!window.isAvecActionBarExt())
				{
    				if (useMaterialDesign)
    				{
    					idTheme = ThemeResources.materialLightNoActionBar;
    				}
    				else {
    					// on cherche le theme dans les ressources de l'application
    					idTheme = context.getResources().getIdentifier(lookupStrings[1],lookupStrings[3],context.getPackageName());
    				}
				}
				// getIdentifier returns 0 when the application has no such resource, so this
				// branch also covers a failed lookup.
				if (idTheme==0)
				{
					if (useMaterialDesign)
					{
						idTheme = ThemeResources.materialLightTheme;
					}
					else {
						idTheme = HoloTheme.holoLightTheme;
					}
				}
    		}
    		else 
    		{ 
    		  // Windows that are not maximised get a dialog theme.
    		  if (useMaterialDesign){
    			  idTheme = ThemeResources.materialLightDialog;
    		  }
    		  else{
    			  idTheme = HoloTheme.holoLightDialog;
    		  }
    		}
    	  }else // theme dark
      	  {
    		  if (window.isMaximisee())
      		  {
    			if (!window.isAvecActionBarExt())
    			{
    				if (useMaterialDesign)
    				{
    					idTheme = ThemeResources.materialNoActionBar;
    				}else {
    					// on cherche le theme dans les ressources de l'application
    					idTheme = context.getResources().getIdentifier(lookupStrings[2],lookupStrings[3],context.getPackageName());
    				}
    			}
    			if (idTheme==0)
    			{
    				if (useMaterialDesign)
    				{
    					idTheme = ThemeResources.materialTheme;
    				}else {
    					idTheme = HoloTheme.holoTheme;
    				}
    			}
      		  }
    		  else 
    		  {
    			 if (useMaterialDesign){
    				 idTheme = ThemeResources.materialDialog;
    			 }
    			 else {
    				 idTheme = HoloTheme.holoDialog;
    			 }
    	      }
    	  }
    	  // The activity and the window are both given the same id, so the window records the
    	  // theme actually applied.
    	  if (idTheme>0)
    	  {
    		 context.setTheme(idTheme);
    		 window.setIdThemeActivity(idTheme);
    	  }
      }
    }
  }
  
  /**
   * Compares against the ThemeResources ids, including any application overrides set at class
   * load; before Lollipop it returns false for any id.
   */
  public static final boolean isMaterialTheme(int idTheme)
  {
	  return DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP) && 
		       (idTheme == ThemeResources.materialLightTheme ||
		       idTheme == ThemeResources.materialLightDialog ||
		       idTheme == ThemeResources.materialLightNoActionBar ||
		       idTheme == ThemeResources.materialTheme ||
		       idTheme == ThemeResources.materialDialog || 
		       idTheme == ThemeResources.materialNoActionBar);
  }

  /**
   * A template is supported only when gabarit starts with lookupStrings[0]; dialog templates also
   * need the project to be compatible with Honeycomb. The dialog test reads the name from
   * templateInfo, not from gabarit.
   */
  public static final boolean isSupportedTemplate(String gabarit, TemplateInfo templateInfo)
  {
	boolean supported = false;
	if (gabarit.startsWith(lookupStrings[0]))
    {
	  if (isDialogGabarit(templateInfo))
	  {
		 // Ces gabarits ne sont geres qu'a partir de la version 3.0
		 supported = WDProjet.getInstance().isVersionCompatible(AndroidVersion.HONEYCOMB.getNumero());
	  }else
	  {
	     supported = true; 
	  }
    }
	return supported;
  }
  
  /**
   * A one-char input is XORed with '!' here, so decrypt then XORs that char a second time.
   */
  private static char[] stringToChars(String value)
  {
    char[] result = value.toCharArray();
    if (result.length == 1)
      result[0]=(char)(result[0]^'!');
    return result;
  }

  private static String decrypt(char[] value)
  {
    final int iterations = 5;
    final char[] complements = 
    { '4', 23, 'S', 'n', '!' };
    // Overwrites the array in place; each char is XORed with complements[index % 5], so the key
    // repeats every five chars, e.g. index 7 uses complements[2].
    for (int index = 0,nMax=value.length; nMax>index; index++)
    {
      value[index] = (char)(value[index] ^ complements[index % iterations]);
    }
    // intern returns the pooled copy, so equal decoded strings share one instance.
    return new String(value).intern();
  }
  
}
