package com.mycompany.king_score_pro.wdgen;

import com.mycompany.king_score_pro.R;

import fr.pcsoft.wdjava.ui.champs.WDBouton;
import fr.pcsoft.wdjava.ui.champs.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.WDPotentiometre;
import fr.pcsoft.wdjava.ui.champs.WDSelecteur;
import fr.pcsoft.wdjava.ui.champs.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Window WIN_KS: the game board, the totals and the overview on plane 1, the hand entry on planes 5 (sliders) and
 * 6 (kings' radios).
 */
public class GWDFWIN_KS extends WDFenetre
{
  public WDChampImage mWD_IMG_Thumb_1 = ajouterChamp(new WDChampImage("IMG_Thumb_1", R.id.IMG_Thumb_1, 1));
  public WDChampImage mWD_IMG_Thumb_2 = ajouterChamp(new WDChampImage("IMG_Thumb_2", R.id.IMG_Thumb_2, 1));
  public WDChampImage mWD_IMG_Thumb_3 = ajouterChamp(new WDChampImage("IMG_Thumb_3", R.id.IMG_Thumb_3, 1));
  public WDChampImage mWD_IMG_Thumb_4 = ajouterChamp(new WDChampImage("IMG_Thumb_4", R.id.IMG_Thumb_4, 1));
  public WDChampImage mWD_IMG_Thumb_5 = ajouterChamp(new WDChampImage("IMG_Thumb_5", R.id.IMG_Thumb_5, 1));
  public WDChampImage mWD_IMG_Thumb_6 = ajouterChamp(new WDChampImage("IMG_Thumb_6", R.id.IMG_Thumb_6, 1));
  public WDChampImage mWD_IMG_Thumb_7 = ajouterChamp(new WDChampImage("IMG_Thumb_7", R.id.IMG_Thumb_7, 1));
  public WDChampImage mWD_IMG_Thumb_8 = ajouterChamp(new WDChampImage("IMG_Thumb_8", R.id.IMG_Thumb_8, 1));
  public WDLibelle mWD_STC_G1 = ajouterChamp(new WDLibelle("STC_G1", R.id.STC_G1, 1));
  public WDLibelle mWD_STC_G2 = ajouterChamp(new WDLibelle("STC_G2", R.id.STC_G2, 1));
  public WDLibelle mWD_STC_G3 = ajouterChamp(new WDLibelle("STC_G3", R.id.STC_G3, 1));
  public WDLibelle mWD_STC_G4 = ajouterChamp(new WDLibelle("STC_G4", R.id.STC_G4, 1));
  public WDLibelle mWD_STC_G5 = ajouterChamp(new WDLibelle("STC_G5", R.id.STC_G5, 1));
  public WDLibelle mWD_STC_G6 = ajouterChamp(new WDLibelle("STC_G6", R.id.STC_G6, 1));
  public WDLibelle mWD_STC_G7 = ajouterChamp(new WDLibelle("STC_G7", R.id.STC_G7, 1));
  public WDLibelle mWD_STC_G8 = ajouterChamp(new WDLibelle("STC_G8", R.id.STC_G8, 1));
  public WDLibelle mWD_STC_GameName = ajouterChamp(new WDLibelle("STC_GameName", R.id.STC_GameName, 5, 6));
  public WDPotentiometre mWD_SLD_G1P1 = ajouterChamp(new WDPotentiometre("SLD_G1P1", R.id.SLD_G1P1, 5));
  public WDPotentiometre mWD_SLD_G1P2 = ajouterChamp(new WDPotentiometre("SLD_G1P2", R.id.SLD_G1P2, 5));
  public WDPotentiometre mWD_SLD_G1P3 = ajouterChamp(new WDPotentiometre("SLD_G1P3", R.id.SLD_G1P3, 5));
  public WDPotentiometre mWD_SLD_G1P4 = ajouterChamp(new WDPotentiometre("SLD_G1P4", R.id.SLD_G1P4, 5));
  public WDLibelle mWD_STC_G1P1 = ajouterChamp(new WDLibelle("STC_G1P1", R.id.STC_G1P1, 5, 6));
  public WDLibelle mWD_STC_G1P2 = ajouterChamp(new WDLibelle("STC_G1P2", R.id.STC_G1P2, 5, 6));
  public WDLibelle mWD_STC_G1P3 = ajouterChamp(new WDLibelle("STC_G1P3", R.id.STC_G1P3, 5, 6));
  public WDLibelle mWD_STC_G1P4 = ajouterChamp(new WDLibelle("STC_G1P4", R.id.STC_G1P4, 5, 6));
  public WDBouton mWD_BTN_Ass1 = ajouterChamp(new WDBouton("BTN_Ass1", R.id.BTN_Ass1, 5, 6));
  public WDBouton mWD_BTN_Ass2 = ajouterChamp(new WDBouton("BTN_Ass2", R.id.BTN_Ass2, 5, 6));
  public WDBouton mWD_BTN_Ass3 = ajouterChamp(new WDBouton("BTN_Ass3", R.id.BTN_Ass3, 5, 6));
  public WDBouton mWD_BTN_Ass4 = ajouterChamp(new WDBouton("BTN_Ass4", R.id.BTN_Ass4, 5, 6));
  public WDBouton mWD_BTN_Conf = ajouterChamp(new WDBouton("BTN_Conf", R.id.BTN_Conf, 5, 6));
  public WDSelecteur mWD_RADIO_4K1 = ajouterChamp(new WDSelecteur("RADIO_4K1", R.id.RADIO_4K1, 6));
  public WDSelecteur mWD_RADIO_4K2 = ajouterChamp(new WDSelecteur("RADIO_4K2", R.id.RADIO_4K2, 6));
  public WDSelecteur mWD_RADIO_4K3 = ajouterChamp(new WDSelecteur("RADIO_4K3", R.id.RADIO_4K3, 6));
  public WDSelecteur mWD_RADIO_4K4 = ajouterChamp(new WDSelecteur("RADIO_4K4", R.id.RADIO_4K4, 6));
  public WDLibelle mWD_STC_G1_P1_T1 = ajouterChamp(new WDLibelle("STC_G1_P1_T1", R.id.STC_G1_P1_T1, 1));
  public WDLibelle mWD_STC_G1_P1_T2 = ajouterChamp(new WDLibelle("STC_G1_P1_T2", R.id.STC_G1_P1_T2, 1));
  public WDLibelle mWD_STC_G1_P1_T3 = ajouterChamp(new WDLibelle("STC_G1_P1_T3", R.id.STC_G1_P1_T3, 1));
  public WDLibelle mWD_STC_G1_P1_T4 = ajouterChamp(new WDLibelle("STC_G1_P1_T4", R.id.STC_G1_P1_T4, 1));
  public WDLibelle mWD_STC_G1_P2_T1 = ajouterChamp(new WDLibelle("STC_G1_P2_T1", R.id.STC_G1_P2_T1, 1));
  public WDLibelle mWD_STC_G1_P2_T2 = ajouterChamp(new WDLibelle("STC_G1_P2_T2", R.id.STC_G1_P2_T2, 1));
  public WDLibelle mWD_STC_G1_P2_T3 = ajouterChamp(new WDLibelle("STC_G1_P2_T3", R.id.STC_G1_P2_T3, 1));
  public WDLibelle mWD_STC_G1_P2_T4 = ajouterChamp(new WDLibelle("STC_G1_P2_T4", R.id.STC_G1_P2_T4, 1));
  public WDLibelle mWD_STC_G1_P3_T1 = ajouterChamp(new WDLibelle("STC_G1_P3_T1", R.id.STC_G1_P3_T1, 1));
  public WDLibelle mWD_STC_G1_P3_T2 = ajouterChamp(new WDLibelle("STC_G1_P3_T2", R.id.STC_G1_P3_T2, 1));
  public WDLibelle mWD_STC_G1_P3_T3 = ajouterChamp(new WDLibelle("STC_G1_P3_T3", R.id.STC_G1_P3_T3, 1));
  public WDLibelle mWD_STC_G1_P3_T4 = ajouterChamp(new WDLibelle("STC_G1_P3_T4", R.id.STC_G1_P3_T4, 1));
  public WDLibelle mWD_STC_G1_P4_T1 = ajouterChamp(new WDLibelle("STC_G1_P4_T1", R.id.STC_G1_P4_T1, 1));
  public WDLibelle mWD_STC_G1_P4_T2 = ajouterChamp(new WDLibelle("STC_G1_P4_T2", R.id.STC_G1_P4_T2, 1));
  public WDLibelle mWD_STC_G1_P4_T3 = ajouterChamp(new WDLibelle("STC_G1_P4_T3", R.id.STC_G1_P4_T3, 1));
  public WDLibelle mWD_STC_G1_P4_T4 = ajouterChamp(new WDLibelle("STC_G1_P4_T4", R.id.STC_G1_P4_T4, 1));
  public WDLibelle mWD_STC_T1P1 = ajouterChamp(new WDLibelle("STC_T1P1", R.id.STC_T1P1, 1));
  public WDLibelle mWD_STC_T1P2 = ajouterChamp(new WDLibelle("STC_T1P2", R.id.STC_T1P2, 1));
  public WDLibelle mWD_STC_T1P3 = ajouterChamp(new WDLibelle("STC_T1P3", R.id.STC_T1P3, 1));
  public WDLibelle mWD_STC_T1P4 = ajouterChamp(new WDLibelle("STC_T1P4", R.id.STC_T1P4, 1));
  public WDZoneRepetee mWD_TABLE_Overview = ajouterChamp(new WDZoneRepetee("TABLE_Overview", R.id.TABLE_Overview, R.layout.win_ks_table_overview_row,
    new String[] { "COL_PT1", "COL_PT2", "COL_PT3", "COL_PT4", "COL_PR1", "COL_PR2", "COL_PR3", "COL_PR4", "BTN_ModRow" },
    new int[] { R.id.COL_PT1, R.id.COL_PT2, R.id.COL_PT3, R.id.COL_PT4, R.id.COL_PR1, R.id.COL_PR2, R.id.COL_PR3, R.id.COL_PR4, R.id.BTN_ModRow }, 1));

  public GWDFWIN_KS()
  {
    super("WIN_KS", R.layout.win_ks);
  }

  /**
   * Opening code: clears every score, then shows the board.
   */
  protected void init()
  {
    super.init();
    GWDCPCOL_Upd_Scores.fWD_reset_All();
    GWDCPCOL_Upd_Scores.fWD_upd_Buttons();
  }
}
