/*
 * Supplies the runtime's splash screen settings as constant values: a background image and its
 * display mode, title, version and loading-message strings from resources, a loading animation
 * flag, and label and background colours.
 */
package com.mycompany.king_score_pro.wdgen;

import com.mycompany.king_score_pro.R;

import fr.pcsoft.wdjava.core.application.IWDSplashScreen;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public class WDSplashScreenGen implements IWDSplashScreen
{
	public  int getIdImageFond()
	{
		return R.drawable.s_p_l_a_s_c_r_e_e_n________1;
	}
	public  int getModeAffichageImageFond()
	{
		return 8;
	}
	public  int getIdNomApplication()
	{
		return R.string.splashscreen_title;
	}
	public  int getIdInfoVersion()
	{
		return R.string.splashscreen_version;
	}
	/**
	 * Returns 0 rather than a drawable id, unlike the background image getter.
	 */
	public  int getIdLogo()
	{
		return 0;
	}
	public  boolean isAvecAnimationChargement()
	{
		return true;
	}
	public  int getIdMessageChargement()
	{
		return R.string.splashscreen_message;
	}
	public  int getCouleurLibelle()
	{
		return 16777215;
	}
	/**
	 * Null: no gradient object is supplied, only the flat colour returned below.
	 */
	public  IWDDegrade getFondDegrade()
	{
		return null;
	}
	public  int getCouleurFond()
	{
		return 16777215;
	}
}
