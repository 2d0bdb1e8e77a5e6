/*
 * Defines the application's project object. A single instance is built when the class loads and is
 * configured with language, procedure collection and colour palette, and its constructor registers
 * the one window. initProjet then allocates the global game-state arrays and counters, registers
 * each with the runtime under its name, and fills the fixed lookup tables for game names, placings
 * and score values. The nested WDLanceur drives startup by calling the static init entry and then
 * launching the stored instance. The other overrides give the runtime fixed settings and resource
 * mappings.
 */
package com.mycompany.king_score_pro.wdgen;

import com.mycompany.king_score_pro.R;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

public class GWDPKing_Score_Pro extends WDProjet
{

  /**
   * Window created in the constructor and also registered with the runtime as WIN_KS, so both
   * refer to the same object.
   */
  public GWDFWIN_KS mWD_WIN_KS;

  /**
   * Set by the static initializer and cleared by GWDPKing_Score_Pro_TermineProjet; the launcher
   * reads it, so it must be non-null when run is called.
   */
  public static GWDPKing_Score_Pro ms_Project;
	/**
	 * Every global below starts as the shared unallocated reference and gets a real array or value
	 * only in initProjet, so reading it earlier sees that placeholder rather than data.
	 */
	public static WDObjet vWD_garrResults = WDVarNonAllouee.ref;
	public static WDObjet vWD_garrScores = WDVarNonAllouee.ref;
	public static WDObjet vWD_garrAssic = WDVarNonAllouee.ref;
	public static WDObjet vWD_garrSequence = WDVarNonAllouee.ref;
	public static WDObjet vWD_garrG1_Tot = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnTurno = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnTotTurni = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnGamePointer = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnComboGame = WDVarNonAllouee.ref;
	public static WDObjet vWD_gsMyStatus = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnChkValue = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnModTurno = WDVarNonAllouee.ref;
	public static WDObjet vWD_garrGameName = WDVarNonAllouee.ref;
	public static WDObjet vWD_garrDominoPos = WDVarNonAllouee.ref;
	public static WDObjet vWD_garrK4 = WDVarNonAllouee.ref;
	public static WDObjet vWD_garrDominoScore = WDVarNonAllouee.ref;
	public static WDObjet vWD_garr4KScore = WDVarNonAllouee.ref;
	public static WDObjet vWD_garrInsurances = WDVarNonAllouee.ref;
	public static WDObjet vWD_gnMemoPlan = WDVarNonAllouee.ref;


  /**
   * Runs once when the class loads, so the instance exists before the launcher's init or run
   * touches ms_Project.
   */
  static
  {
    ms_Project = new GWDPKing_Score_Pro();
    ms_Project.setLangueProjet(new int[] { 11 }, new int[] { 0 }, 11, false);
    ms_Project.setNomCollectionProcedure(new String[] { "GWDCPCOL_Upd_Scores" });
    ms_Project.setPaletteCouleurGabarit(new int[] { 3754721, 2531578, 7191649, 8759296, 13806676, 13206059, 11099384, 12084626, 12012126, 6639172, 10855829 });
  }

  public GWDPKing_Score_Pro()
  {
    mWD_WIN_KS = new GWDFWIN_KS();
    ajouterFenetre("WIN_KS", mWD_WIN_KS);
  }

  /**
   * Runs the library's open check on the window before returning it, instead of handing out the
   * field directly.
   */
  public GWDFWIN_KS getWIN_KS()
  {
    mWD_WIN_KS.verifierOuverte();
    return mWD_WIN_KS;
  }

  /**
   * Each global is allocated, then registered by name, then filled. Filling after registration
   * still reaches the runtime because the static field and the registered object are the same
   * instance.
   */
  public  void initProjet()
  {
		// Three-dimensional 8×4×4 array; garrScores and garrAssic below use the same shape.
		vWD_garrResults = new WDTableauSimple(3, new int[] { 8,4,4 }, 0, 8);
    super.ajouterVariableGlobale("garrResults", vWD_garrResults);
		vWD_garrScores = new WDTableauSimple(3, new int[] { 8,4,4 }, 0, 8);
    super.ajouterVariableGlobale("garrScores", vWD_garrScores);
		vWD_garrAssic = new WDTableauSimple(3, new int[] { 8,4,4 }, 0, 8);
    super.ajouterVariableGlobale("garrAssic", vWD_garrAssic);
		// Two-dimensional 32×2 array, unlike the 8×4 shape of garrG1_Tot.
		vWD_garrSequence = new WDTableauSimple(2, new int[] { 32,2 }, 0, 8);
    super.ajouterVariableGlobale("garrSequence", vWD_garrSequence);
		vWD_garrG1_Tot = new WDTableauSimple(2, new int[] { 8,4 }, 0, 8);
    super.ajouterVariableGlobale("garrG1_Tot", vWD_garrG1_Tot);
		vWD_gnTurno = new WDTableauSimple(1, new int[] { 8 }, 0, 8);
    super.ajouterVariableGlobale("gnTurno", vWD_gnTurno);
		// Only this counter is explicitly set to 0; the other integer globals keep whatever
		// default their type gives.
		vWD_gnTotTurni = new WDEntier4();
    vWD_gnTotTurni.setValeur(0);
    super.ajouterVariableGlobale("gnTotTurni", vWD_gnTotTurni);
		vWD_gnGamePointer = new WDEntier4();
    super.ajouterVariableGlobale("gnGamePointer", vWD_gnGamePointer);
		vWD_gnComboGame = new WDEntier4();
    super.ajouterVariableGlobale("gnComboGame", vWD_gnComboGame);
		vWD_gsMyStatus = new WDChaineU();
    super.ajouterVariableGlobale("gsMyStatus", vWD_gsMyStatus);
		vWD_gnChkValue = new WDEntier4();
    super.ajouterVariableGlobale("gnChkValue", vWD_gnChkValue);
		vWD_gnModTurno = new WDEntier4();
    super.ajouterVariableGlobale("gnModTurno", vWD_gnModTurno);
		vWD_garrGameName = new WDTableauSimple(1, new int[] { 8 }, 0, 16);
    super.ajouterVariableGlobale("garrGameName", vWD_garrGameName);
				// Values are written at indices 1 through 8, so these tables are 1-based: index 1
				// is the first name and index 8 the last.
				vWD_garrGameName.get(1).setValeur("No Seme");
			vWD_garrGameName.get(2).setValeur("Ultime 4");
			vWD_garrGameName.get(3).setValeur("No 4 K");
			vWD_garrGameName.get(4).setValeur("Rovescino");
			vWD_garrGameName.get(5).setValeur("Domino");
			vWD_garrGameName.get(6).setValeur("Prendere");
			vWD_garrGameName.get(7).setValeur("Donne");
			vWD_garrGameName.get(8).setValeur("Si Seme");
		vWD_garrDominoPos = new WDTableauSimple(1, new int[] { 5 }, 0, 16);
    super.ajouterVariableGlobale("garrDominoPos", vWD_garrDominoPos);
				// Index 1 is left empty, so indices 2 to 5 hold the four placings; garrK4 below
				// follows the same layout.
				vWD_garrDominoPos.get(1).setValeur("");
			vWD_garrDominoPos.get(2).setValeur("1°");
			vWD_garrDominoPos.get(3).setValeur("2°");
			vWD_garrDominoPos.get(4).setValeur("3°");
			vWD_garrDominoPos.get(5).setValeur("4°");
		vWD_garrK4 = new WDTableauSimple(1, new int[] { 5 }, 0, 16);
    super.ajouterVariableGlobale("garrK4", vWD_garrK4);
				vWD_garrK4.get(1).setValeur("");
			vWD_garrK4.get(2).setValeur("Primo");
			vWD_garrK4.get(3).setValeur("Secondo");
			vWD_garrK4.get(4).setValeur("Terzo");
			vWD_garrK4.get(5).setValeur("Quarto");
		vWD_garrDominoScore = new WDTableauSimple(1, new int[] { 4 }, 0, 8);
    super.ajouterVariableGlobale("garrDominoScore", vWD_garrDominoScore);
				// Descending scores: index 1 holds 20, index 2 holds 10, index 3 holds 5 and index
				// 4 holds 0.
				vWD_garrDominoScore.get(1).setValeur(20);
			vWD_garrDominoScore.get(2).setValeur(10);
			vWD_garrDominoScore.get(3).setValeur(5);
			vWD_garrDominoScore.get(4).setValeur(0);
		vWD_garr4KScore = new WDTableauSimple(1, new int[] { 4 }, 0, 8);
    super.ajouterVariableGlobale("garr4KScore", vWD_garr4KScore);
				// Penalties that run the other way: index 1 holds 0, then -5 and -10, down to -20
				// at index 4.
				vWD_garr4KScore.get(1).setValeur(0);
			vWD_garr4KScore.get(2).setValeur(-5);
			vWD_garr4KScore.get(3).setValeur(-10);
			vWD_garr4KScore.get(4).setValeur(-20);
		vWD_garrInsurances = new WDTableauSimple(1, new int[] { 8 }, 0, 8);
    super.ajouterVariableGlobale("garrInsurances", vWD_garrInsurances);
				// Same length as garrGameName; indices 1 to 4 hold negatives (-10, -12, -15, -10)
				// and indices 5 to 8 hold positives (3, 4, 4, 4).
				vWD_garrInsurances.get(1).setValeur(-10);
			vWD_garrInsurances.get(2).setValeur(-12);
			vWD_garrInsurances.get(3).setValeur(-15);
			vWD_garrInsurances.get(4).setValeur(-10);
			vWD_garrInsurances.get(5).setValeur(3);
			vWD_garrInsurances.get(6).setValeur(4);
			vWD_garrInsurances.get(7).setValeur(4);
			vWD_garrInsurances.get(8).setValeur(4);
		vWD_gnMemoPlan = new WDEntier4();
    super.ajouterVariableGlobale("gnMemoPlan", vWD_gnMemoPlan);
  }

  public  String getVersionApplication()
  {
    return "3.0.15.0";
  }

  public  String getNomSociete()
  {
    return "Sample Studio snc";
  }

  public  String getNomAPK()
  {
    return "King Pro Scores";
  }

  public  int getIdNomApplication()
  {
    return R.string.app_name;
  }

  public  boolean isModeAnsi()
  {
    return false;
  }

  public  boolean isAffectationTableauParCopie()
  {
    return true;
  }

  public  boolean isAssistanceAutoHFActive()
  {
    return true;
  }

  public  String getPackageRacine()
  {
    return "com.mycompany.king_score_pro";
  }

  public  int getIdIconeApplication()
  {
    return R.drawable.king_logo_150x150_0;
  }

  /**
   * Fixed answers for seven platform queries. Any other enum value falls through the switch and
   * returns the initial 0; for example, DPI_ECRAN gives 160, while an unlisted key gives 0.
   */
  public  int getInfoPlateforme(EWDInfoPlateforme infoVoulue)
  {
    int valeurInfo = 0;
    switch(infoVoulue)
    {
       case LARGEUR_ECRAN:valeurInfo = 320;break;
       case HAUTEUR_ECRAN:valeurInfo = 480;break;
       case DPI_ECRAN:valeurInfo = 160;break;
       case HAUTEUR_ACTION_BAR:valeurInfo = 48;break;
       case HAUTEUR_BARRE_SYSTEME:valeurInfo = 25;break;
       case HAUTEUR_BARRE_TITRE:valeurInfo = 25;break;
       case HAUTEUR_BARRE_BAS:valeurInfo = 0;break;
    }
    return valeurInfo;
  }

  public  boolean isActiveThemeMaterialDesign()
  {
    return true;
  }

  public  String getAdresseEmail()
  {
    return "";
  }

  public  boolean isIgnoreErreurCertificatHTTPS()
  {
    return false;
  }

  public  boolean isUniteAffichageLogique()
  {
    return false;
  }

  public  String getFichierWDM()
  {
    return null;
  }

  /**
   * Maps each source image path to the drawable id generated for it, some paths carrying
   * parameters after a '?'. The third argument is empty in all eight calls.
   */
  protected  void declarerRessources()
  {
    super.ajouterFichierAssocie("D:\\MY MOBILE PROJECTS\\KING SCORE PRO\\TEMPLATES\\WM\\180 LUXURY\\LUXURY_BTN_STD.PNG?E5_A1A6A1A6A1_3NP_8_8_10_10", R.drawable.luxury_btn_std_9_np3_8_8_10_10_selector_anim, "");
    super.ajouterFichierAssocie("D:\\MY MOBILE PROJECTS\\KING SCORE PRO\\NUMBER_4.PNG", R.drawable.number_4_8, "");
    super.ajouterFichierAssocie("D:\\MY MOBILE PROJECTS\\KING SCORE PRO\\NUMBER_3.PNG", R.drawable.number_3_7, "");
    super.ajouterFichierAssocie("D:\\MY MOBILE PROJECTS\\KING SCORE PRO\\NUMBER_2.PNG", R.drawable.number_2_6, "");
    super.ajouterFichierAssocie("D:\\MY MOBILE PROJECTS\\KING SCORE PRO\\NUMBER_1.PNG", R.drawable.number_1_5, "");
    super.ajouterFichierAssocie("D:\\MY MOBILE PROJECTS\\KING SCORE PRO\\NUMBER_0.PNG", R.drawable.number_0_4, "");
    super.ajouterFichierAssocie("D:\\MY MOBILE PROJECTS\\KING SCORE PRO\\KING_LOGO_150X150_44X44.PNG", R.drawable.king_logo_150x150_44x44_3, "");
    super.ajouterFichierAssocie("D:\\MY MOBILE PROJECTS\\KING SCORE PRO\\CBOX_ZUNESTYLE.PNG?E12_Radio", R.drawable.cbox_zunestyle_2_selector, "");
  }

  /**
   * Called from WDLanceur.init with null args; forwards both project names and the args to
   * initialiserProjet on the static instance.
   */
  static void GWDPKing_Score_Pro_InitProjet(String[] args)
  {
    ms_Project.initialiserProjet("King Score Pro","King Pro Scores",args);
  }

  /**
   * After this, ms_Project is null, so a later WDLanceur.run would throw NullPointerException.
   */
  protected static void GWDPKing_Score_Pro_TermineProjet()
  {
    ms_Project = null;
  }

  /**
   * init prepares the project through initialiserProjet and run then calls lancerProjet; both act
   * on the same static instance.
   */
  public static class WDLanceur extends WDAbstractLanceur
  {
    public void init()
    {
      GWDPKing_Score_Pro_InitProjet(null);
    }

    public void run()
    {
      ms_Project.lancerProjet();
    }
  }
}
