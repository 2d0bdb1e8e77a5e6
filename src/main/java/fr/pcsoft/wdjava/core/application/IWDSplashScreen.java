package fr.pcsoft.wdjava.core.application;

/**
 * The splash screen settings of a project. Colours are WL colours (0x00BBGGRR); a resource id of 0 means none.
 */
public interface IWDSplashScreen {

	int getIdImageFond();

	int getIdNomApplication();

	int getIdInfoVersion();

	int getIdLogo();

	boolean isAvecAnimationChargement();

	int getIdMessageChargement();

	/**
	 * Both colours are 0x00BBGGRR: red is in the low byte, unlike Android's ARGB colours.
	 */
	int getCouleurLibelle();

	int getCouleurFond();
}
