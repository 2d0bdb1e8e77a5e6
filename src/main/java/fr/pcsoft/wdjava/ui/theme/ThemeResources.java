/*
 * Holds the platform Material style ids that ThemeApplier chooses from. At class load the static
 * block looks up two application resources by encoded name and, when they exist, puts them in
 * place of the default light and dark Material ids; the other four stay platform constants. The
 * names are decoded with the same XOR scheme as ThemeApplier, but with a different key.
 */
package fr.pcsoft.wdjava.ui.theme;

import android.content.res.Resources;

import fr.pcsoft.wdjava.core.application.WDAppManager;

public class ThemeResources
{
  public static final int materialLightDialog = android.R.style.Theme_Material_Light_Dialog;
  public static final int materialDialog = android.R.style.Theme_Material_Dialog;
  public static final int materialNoActionBar = android.R.style.Theme_Material_NoActionBar;
  public static final int materialLightNoActionBar = android.R.style.Theme_Material_Light_NoActionBar;
  /**
   * Not final, because the static block may put an application resource id here.
   */
  public static int materialLightTheme = android.R.style.Theme_Material_Light;
  public static int materialTheme = android.R.style.Theme_Material;
  

  static
  {
    // On remplace le theme par la ressource de l'application si elle existe
    Resources resources = WDAppManager.getResources();
    String pkgName = WDAppManager.getContext().getPackageName();
    int id = resources.getIdentifier(decrypt(stringToChars("")),decrypt(stringToChars("")),pkgName);
    // getIdentifier returns 0 for a missing resource, so the platform default is kept.
    if (id > 0)
    {
      materialLightTheme = id;
    }
    id = resources.getIdentifier(decrypt(stringToChars("")),decrypt(stringToChars("")),pkgName);
    if (id > 0)
    {
      materialTheme = id;
    }
  }
  
  private static char[] stringToChars(String value)
  {
    char[] result = value.toCharArray();
    if (result.length == 1)
      result[0]=(char)(result[0]^'y');
    return result;
  }
    
  private static String decrypt(char[] value)
  {
    final int iterations = 5;
    final char[] complements = { 'o', ',', 'A', 23, 'y' };
    for (int index = 0,nMax=value.length; nMax>index; index++)
    {
      value[index] = (char)(value[index] ^ complements[index % iterations]);
    }
    return new String(value).intern();
  }
}
