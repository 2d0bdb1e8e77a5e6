/*
 * Names the four platform Holo style ids, light and dark, full window and dialog, that
 * ThemeApplier falls back to.
 */
package fr.pcsoft.wdjava.ui.theme;

public class HoloTheme
{
  public static final int holoLightTheme = android.R.style.Theme_Holo_Light;
  public static final int holoTheme = android.R.style.Theme_Holo;
  public static final int holoLightDialog = android.R.style.Theme_Holo_Light_Dialog;
  public static final int holoDialog = android.R.style.Theme_Holo_Dialog;
}
