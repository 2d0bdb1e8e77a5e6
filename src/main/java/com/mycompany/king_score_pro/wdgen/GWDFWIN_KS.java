/*
 * Keeps score for four players across eight numbered games, with every piece of state held in the
 * project's globals. A thumb or an overview row opens the entry of one hand. gnGamePointer,
 * gnTurno, gsMyStatus and gnMemoPlan record which game and hand is being entered and which plane
 * to return to. While the hand is open, the sliders, king radios and insurance buttons change it,
 * and ChkTotal lets Ok through only when the total is right. Ok then files the four results,
 * records a new hand in garrSequence, refreshes the board and returns to the saved plane.
 */
package com.mycompany.king_score_pro.wdgen;

import com.mycompany.king_score_pro.R;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.WDBouton;
import fr.pcsoft.wdjava.ui.champs.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.WDCombo;
import fr.pcsoft.wdjava.ui.champs.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.WDPotentiometre;
import fr.pcsoft.wdjava.ui.champs.WDSelecteur;
import fr.pcsoft.wdjava.ui.champs.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Window WIN_KS: the game board, the totals and the overview on plane 1, the hand entry on planes 5 (sliders) and
 * 6 (kings' radios). The controls' events run the score procedures of GWDCPCOL_Upd_Scores.
 */
public class GWDFWIN_KS extends WDFenetre
{
  /**
   * Each control's event code is the method its anonymous subclass overrides: clic for a click,
   * modification for a change of value.
   */
  public WDBouton mWD_BTN_NewGame = ajouterChamp(new WDBouton("BTN_NewGame", R.id.BTN_NewGame, 1)
  {
    public void clic()
    {
      GWDCPCOL_Upd_Scores.fWD_newGame();
    }
  });
  /**
   * Thumb N opens game N through ChooseGame. Once that game has four hands, the click changes
   * nothing.
   */
  public WDChampImage mWD_IMG_Thumb_1 = ajouterChamp(new WDChampImage("IMG_Thumb_1", R.id.IMG_Thumb_1, 1)
  {
    public void clic()
    {
      fWD_chooseGame(new WDEntier4(1));
    }
  });
  public WDChampImage mWD_IMG_Thumb_2 = ajouterChamp(new WDChampImage("IMG_Thumb_2", R.id.IMG_Thumb_2, 1)
  {
    public void clic()
    {
      fWD_chooseGame(new WDEntier4(2));
    }
  });
  public WDChampImage mWD_IMG_Thumb_3 = ajouterChamp(new WDChampImage("IMG_Thumb_3", R.id.IMG_Thumb_3, 1)
  {
    public void clic()
    {
      fWD_chooseGame(new WDEntier4(3));
    }
  });
  public WDChampImage mWD_IMG_Thumb_4 = ajouterChamp(new WDChampImage("IMG_Thumb_4", R.id.IMG_Thumb_4, 1)
  {
    public void clic()
    {
      fWD_chooseGame(new WDEntier4(4));
    }
  });
  public WDChampImage mWD_IMG_Thumb_5 = ajouterChamp(new WDChampImage("IMG_Thumb_5", R.id.IMG_Thumb_5, 1)
  {
    public void clic()
    {
      fWD_chooseGame(new WDEntier4(5));
    }
  });
  public WDChampImage mWD_IMG_Thumb_6 = ajouterChamp(new WDChampImage("IMG_Thumb_6", R.id.IMG_Thumb_6, 1)
  {
    public void clic()
    {
      fWD_chooseGame(new WDEntier4(6));
    }
  });
  public WDChampImage mWD_IMG_Thumb_7 = ajouterChamp(new WDChampImage("IMG_Thumb_7", R.id.IMG_Thumb_7, 1)
  {
    public void clic()
    {
      fWD_chooseGame(new WDEntier4(7));
    }
  });
  public WDChampImage mWD_IMG_Thumb_8 = ajouterChamp(new WDChampImage("IMG_Thumb_8", R.id.IMG_Thumb_8, 1)
  {
    public void clic()
    {
      fWD_chooseGame(new WDEntier4(8));
    }
  });
  public WDLibelle mWD_STC_G1 = ajouterChamp(new WDLibelle("STC_G1", R.id.STC_G1, 1));
  public WDLibelle mWD_STC_G2 = ajouterChamp(new WDLibelle("STC_G2", R.id.STC_G2, 1));
  public WDLibelle mWD_STC_G3 = ajouterChamp(new WDLibelle("STC_G3", R.id.STC_G3, 1));
  public WDLibelle mWD_STC_G4 = ajouterChamp(new WDLibelle("STC_G4", R.id.STC_G4, 1));
  public WDLibelle mWD_STC_G5 = ajouterChamp(new WDLibelle("STC_G5", R.id.STC_G5, 1));
  public WDLibelle mWD_STC_G6 = ajouterChamp(new WDLibelle("STC_G6", R.id.STC_G6, 1));
  public WDLibelle mWD_STC_G7 = ajouterChamp(new WDLibelle("STC_G7", R.id.STC_G7, 1));
  public WDLibelle mWD_STC_G8 = ajouterChamp(new WDLibelle("STC_G8", R.id.STC_G8, 1));
  /**
   * The trailing numbers are the planes a control belongs to, so this label shows on both entry
   * planes, 5 and 6.
   */
  public WDLibelle mWD_STC_GameName = ajouterChamp(new WDLibelle("STC_GameName", R.id.STC_GameName, 5, 6));
  /**
   * Slider N passes player N. The label is refreshed first, then the hand's total is checked
   * again.
   */
  public WDPotentiometre mWD_SLD_G1P1 = ajouterChamp(new WDPotentiometre("SLD_G1P1", R.id.SLD_G1P1, 5)
  {
    public void modification()
    {
      fWD_showSlide(new WDEntier4(1));
      fWD_chkTotal();
    }
  });
  public WDPotentiometre mWD_SLD_G1P2 = ajouterChamp(new WDPotentiometre("SLD_G1P2", R.id.SLD_G1P2, 5)
  {
    public void modification()
    {
      fWD_showSlide(new WDEntier4(2));
      fWD_chkTotal();
    }
  });
  public WDPotentiometre mWD_SLD_G1P3 = ajouterChamp(new WDPotentiometre("SLD_G1P3", R.id.SLD_G1P3, 5)
  {
    public void modification()
    {
      fWD_showSlide(new WDEntier4(3));
      fWD_chkTotal();
    }
  });
  public WDPotentiometre mWD_SLD_G1P4 = ajouterChamp(new WDPotentiometre("SLD_G1P4", R.id.SLD_G1P4, 5)
  {
    public void modification()
    {
      fWD_showSlide(new WDEntier4(4));
      fWD_chkTotal();
    }
  });
  public WDLibelle mWD_STC_G1P1 = ajouterChamp(new WDLibelle("STC_G1P1", R.id.STC_G1P1, 5, 6));
  public WDLibelle mWD_STC_G1P2 = ajouterChamp(new WDLibelle("STC_G1P2", R.id.STC_G1P2, 5, 6));
  public WDLibelle mWD_STC_G1P3 = ajouterChamp(new WDLibelle("STC_G1P3", R.id.STC_G1P3, 5, 6));
  public WDLibelle mWD_STC_G1P4 = ajouterChamp(new WDLibelle("STC_G1P4", R.id.STC_G1P4, 5, 6));
  /**
   * Insurance button N toggles player N's insurance for the game and hand being entered.
   */
  public WDBouton mWD_BTN_Ass1 = ajouterChamp(new WDBouton("BTN_Ass1", R.id.BTN_Ass1, 5, 6)
  {
    public void clic()
    {
      fWD_toggleAss(new WDEntier4(1));
    }
  });
  public WDBouton mWD_BTN_Ass2 = ajouterChamp(new WDBouton("BTN_Ass2", R.id.BTN_Ass2, 5, 6)
  {
    public void clic()
    {
      fWD_toggleAss(new WDEntier4(2));
    }
  });
  public WDBouton mWD_BTN_Ass3 = ajouterChamp(new WDBouton("BTN_Ass3", R.id.BTN_Ass3, 5, 6)
  {
    public void clic()
    {
      fWD_toggleAss(new WDEntier4(3));
    }
  });
  public WDBouton mWD_BTN_Ass4 = ajouterChamp(new WDBouton("BTN_Ass4", R.id.BTN_Ass4, 5, 6)
  {
    public void clic()
    {
      fWD_toggleAss(new WDEntier4(4));
    }
  });
  public WDBouton mWD_BTN_Conf = ajouterChamp(new WDBouton("BTN_Conf", R.id.BTN_Conf, 5, 6)
  {
    public void clic()
    {
      // Ok: the hand's results are stored; a new hand also takes the next row of the overview, an edited one gives
      // gnTurno of its game back the number of hands played.
      WDObjet vWD_X = new WDEntier4();
      // Each player's result goes to garrResults at [game, player][hand], where hand is gnTurno of
      // the game. Example: editing row 4 = (2, 2) while game 2 has 3 hands, the row click set
      // gnTurno[2] to 2, so results land in hand 2. This loop must run before the restore below
      // sets gnTurno[2] back to 3.
      for (vWD_X.setValeur(1);vWD_X.opInfEgal(4); vWD_X.opInc())
      {
        GWDPKing_Score_Pro.ms_Project.vWD_garrResults.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer,vWD_X.getInt()).get(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer).getInt()).setValeur(fWD_handResult(vWD_X));
      }
      if (GWDPKing_Score_Pro.ms_Project.vWD_gsMyStatus.opEgal("new"))
      {
        // The new hand takes the next overview row. With 3 rows, the second hand of game 2 becomes
        // row 4 and holds (2, 2).
        GWDPKing_Score_Pro.ms_Project.vWD_gnTotTurni.opInc();
        GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(GWDPKing_Score_Pro.ms_Project.vWD_gnTotTurni,1).setValeur(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer);
        GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(GWDPKing_Score_Pro.ms_Project.vWD_gnTotTurni,2).setValeur(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer));
      }
      else
      {
        GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer).setValeur(GWDPKing_Score_Pro.ms_Project.vWD_gnModTurno);
      }
      // These refreshes run only after garrResults, garrSequence and gnTurno hold their final
      // values for this hand.
      GWDCPCOL_Upd_Scores.fWD_upd_Scores();
      GWDCPCOL_Upd_Scores.fWD_upd_Table();
      GWDCPCOL_Upd_Scores.fWD_upd_Buttons();
      // The totals shown are those of the game of this hand.
      GWDPKing_Score_Pro.ms_Project.vWD_gnComboGame.setValeur(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer);
      // The combo is set to match gnComboGame, so the combo and the totals agree.
      mWD_COMBO_Game.setValeur(GWDPKing_Score_Pro.ms_Project.vWD_gnComboGame);
      GWDCPCOL_Upd_Scores.fWD_upd_Totals();
      // Returns to the plane saved in gnMemoPlan when the entry was opened, either by ChooseGame
      // or by a row's button.
      GWDPKing_Score_Pro.ms_Project.mWD_WIN_KS.setProp(EWDPropriete.PROP_PLAN,GWDPKing_Score_Pro.ms_Project.vWD_gnMemoPlan);
    }
  });
  /**
   * Each kings' radio, whichever changes, has Calc4K recompute the hand for game 3.
   */
  public WDSelecteur mWD_RADIO_4K1 = ajouterChamp(new WDSelecteur("RADIO_4K1", R.id.RADIO_4K1, 6)
  {
    public void modification()
    {
      GWDCPCOL_Upd_Scores.fWD_calc4K();
    }
  });
  public WDSelecteur mWD_RADIO_4K2 = ajouterChamp(new WDSelecteur("RADIO_4K2", R.id.RADIO_4K2, 6)
  {
    public void modification()
    {
      GWDCPCOL_Upd_Scores.fWD_calc4K();
    }
  });
  public WDSelecteur mWD_RADIO_4K3 = ajouterChamp(new WDSelecteur("RADIO_4K3", R.id.RADIO_4K3, 6)
  {
    public void modification()
    {
      GWDCPCOL_Upd_Scores.fWD_calc4K();
    }
  });
  public WDSelecteur mWD_RADIO_4K4 = ajouterChamp(new WDSelecteur("RADIO_4K4", R.id.RADIO_4K4, 6)
  {
    public void modification()
    {
      GWDCPCOL_Upd_Scores.fWD_calc4K();
    }
  });
  /**
   * Sixteen labels on plane 1, one for each pair of P and T indices, from 1 to 4 each.
   */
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
  public WDCombo mWD_COMBO_Game = ajouterChamp(new WDCombo("COMBO_Game", R.id.COMBO_Game, 1)
  {
    public void modification()
    {
      // The combo's value becomes gnComboGame before the totals are refreshed.
      GWDPKing_Score_Pro.ms_Project.vWD_gnComboGame.setValeur(mWD_COMBO_Game);
      GWDCPCOL_Upd_Scores.fWD_upd_Totals();
    }
  });
  /**
   * One label per player, on plane 1.
   */
  public WDLibelle mWD_STC_T1P1 = ajouterChamp(new WDLibelle("STC_T1P1", R.id.STC_T1P1, 1));
  public WDLibelle mWD_STC_T1P2 = ajouterChamp(new WDLibelle("STC_T1P2", R.id.STC_T1P2, 1));
  public WDLibelle mWD_STC_T1P3 = ajouterChamp(new WDLibelle("STC_T1P3", R.id.STC_T1P3, 1));
  public WDLibelle mWD_STC_T1P4 = ajouterChamp(new WDLibelle("STC_T1P4", R.id.STC_T1P4, 1));
  /**
   * Each row has a COL_PT and a COL_PR attribute per player and the BTN_ModRow button, in the
   * order LooperAddLine fills them.
   */
  public WDZoneRepetee mWD_TABLE_Overview = ajouterChamp(new WDZoneRepetee("TABLE_Overview", R.id.TABLE_Overview, R.layout.win_ks_table_overview_row,
    new String[] { "COL_PT1", "COL_PT2", "COL_PT3", "COL_PT4", "COL_PR1", "COL_PR2", "COL_PR3", "COL_PR4", "BTN_ModRow" },
    new int[] { R.id.COL_PT1, R.id.COL_PT2, R.id.COL_PT3, R.id.COL_PT4, R.id.COL_PR1, R.id.COL_PR2, R.id.COL_PR3, R.id.COL_PR4, R.id.BTN_ModRow }, 1)
  {
    public void clic()
    {
      // BTN_ModRow of a row that holds a hand (the looper's value is that row) opens the hand again, with a status
      // other than "new" so that the entry shows the stored results and insurances and Ok replaces them. Until Ok,
      // gnTurno of the game points at that hand and gnModTurno keeps the number of hands played.
      if (mWD_TABLE_Overview.opInfEgal(GWDPKing_Score_Pro.ms_Project.vWD_gnTotTurni))
      {
        WDObjet vWD_X = new WDEntier4();
        // The plane is saved first, so Ok can return to it.
        GWDPKing_Score_Pro.ms_Project.vWD_gnMemoPlan.setValeur(GWDPKing_Score_Pro.ms_Project.mWD_WIN_KS.getProp(EWDPropriete.PROP_PLAN));
        GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer.setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(mWD_TABLE_Overview,1));
        // gnModTurno must be read before the next line overwrites gnTurno. Example: game 2 has 3
        // hands and row (2, 2) is clicked, so gnModTurno becomes 3 and gnTurno[2] becomes 2.
        GWDPKing_Score_Pro.ms_Project.vWD_gnModTurno.setValeur(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer));
        GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer).setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(mWD_TABLE_Overview,2));
        GWDPKing_Score_Pro.ms_Project.vWD_gsMyStatus.setValeur("mod");
        // Game 3 is entered with the kings' radios; every other game uses the sliders.
        if (GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer.opEgal(3))
        {
          GWDCPCOL_Upd_Scores.fWD_setCheck();
        }
        else
        {
          GWDCPCOL_Upd_Scores.fWD_setSlides();
        }
        // The stored results are written after SetCheck or SetSlides, so they are what the entry
        // controls are left holding.
        for (vWD_X.setValeur(1);vWD_X.opInfEgal(4); vWD_X.opInc())
        {
          if (GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer.opEgal(3))
          {
            // A bare control name is looked up in the window in front, then among the project's
            // globals. Type 4 also allows a window of that name.
            WDIndirection.get((new WDChaineU("STC_G1P")).opPlus(vWD_X).getString(),4).setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrResults.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer,vWD_X.getInt()).get(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer).getInt()));
          }
          else
          {
            WDIndirection.get((new WDChaineU("SLD_G1P")).opPlus(vWD_X).getString(),4).setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrResults.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer,vWD_X.getInt()).get(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer).getInt()));
            // This refreshes STC_G1PX from the slider just set, which gives the Domino label for
            // game 5.
            fWD_showSlide(vWD_X);
          }
        }
        // If the stored total still equals gnChkValue, Ok is enabled straight away.
        fWD_chkTotal();
      }
    }
  });

  public GWDFWIN_KS()
  {
    // Ties the window to its name and its Android layout.
    super("WIN_KS", R.layout.win_ks);
  }

  /**
   * The window's template: that of the project's template files.
   */
  public String getNomGabarit()
  {
    return "180 Luxury";
  }

  /**
   * Opening code: clears every score, then shows the board.
   */
  protected void init()
  {
    // The base initialisation runs before the scores are cleared. The buttons are refreshed last
    // so they show the cleared state.
    super.init();
    GWDCPCOL_Upd_Scores.fWD_reset_All();
    GWDCPCOL_Upd_Scores.fWD_upd_Buttons();
  }

  /**
   * Opens the entry of a new hand of game N, while that game has fewer than four hands played: the plane to come
   * back to, the game, the status "new" and the hand counted in gnTurno; then the kings (game 3) or the sliders, and
   * the check of the hand's total.
   */
  public void fWD_chooseGame(WDObjet vWD_N)
  {
    initExecProcLocale("ChooseGame");
    try
    {
      // Example: with gnTurno[N] = 3 the test passes and the game gets its fourth hand. At 4
      // nothing is done.
      if (GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(vWD_N).opInf(4))
      {
        GWDPKing_Score_Pro.ms_Project.vWD_gnMemoPlan.setValeur(GWDPKing_Score_Pro.ms_Project.mWD_WIN_KS.getProp(EWDPropriete.PROP_PLAN));
        GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer.setValeur(vWD_N);
        GWDPKing_Score_Pro.ms_Project.vWD_gsMyStatus.setValeur("new");
        // The hand is counted when the entry opens, not at Ok. Until then ToggleAss and Ok index
        // garrAssic and garrResults with this new number.
        GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(vWD_N).opInc();
        if (GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer.opEgal(3))
        {
          GWDCPCOL_Upd_Scores.fWD_setCheck();
        }
        else
        {
          GWDCPCOL_Upd_Scores.fWD_setSlides();
        }
        // The check runs once at opening, so Ok's caption and state match the controls as they
        // stand.
        fWD_chkTotal();
      }
    }
    finally
    {
      finExecProcLocale();
    }
  }

  /**
   * STC_G1PX shows the result of slider X: for Domino (game 5), the label of that position.
   */
  public void fWD_showSlide(WDObjet vWD_X)
  {
    initExecProcLocale("ShowSlide");
    try
    {
      // For Domino, the label shows garrDominoPos at the slider's value plus one, because arrays
      // start at 1. A slider at 0 shows element 1; at 3 it shows element 4.
      if (GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer.opEgal(5))
      {
        // opPlus on the slider control works on the control's numeric value, so the 1 is added,
        // not appended.
        WDIndirection.get((new WDChaineU("STC_G1P")).opPlus(vWD_X).getString(),4).setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrDominoPos.get(WDIndirection.get((new WDChaineU("SLD_G1P")).opPlus(vWD_X).getString(),4).opPlus(1)));
      }
      else
      {
        WDIndirection.get((new WDChaineU("STC_G1P")).opPlus(vWD_X).getString(),4).setValeur(WDIndirection.get((new WDChaineU("SLD_G1P")).opPlus(vWD_X).getString(),4));
      }
    }
    finally
    {
      finExecProcLocale();
    }
  }

  /**
   * Result of player X in the hand being entered: the slider's value, for No 4 K (game 3) the kings' points that
   * Calc4K put in STC_G1PX.
   */
  public WDObjet fWD_handResult(WDObjet vWD_X)
  {
    // Renvoie
    WDObjet result_ = null;

    initExecProcLocale("HandResult");
    try
    {
      // Game 3 reads the label, because Calc4K writes the kings' points there, not into a slider.
      if (GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer.opEgal(3))
      {
        // getValeur returns the control's value rather than the control object, and that value is
        // what Ok stores.
        result_ = WDIndirection.get((new WDChaineU("STC_G1P")).opPlus(vWD_X).getString(),4).getValeur();
      }
      else
      {
        result_ = WDIndirection.get((new WDChaineU("SLD_G1P")).opPlus(vWD_X).getString(),4).getValeur();
      }
    }
    finally
    {
      finExecProcLocale();
    }

    return result_;
  }

  /**
   * Checks the hand's total against gnChkValue the way Calc4K checks the kings: BTN_Conf reads "Ok (total)" and is
   * active only when the two are equal. The total is the sum of the four results, for Domino of their CalcDomino
   * points.
   */
  public void fWD_chkTotal()
  {
    initExecProcLocale("ChkTotal");
    try
    {
      //-- Définition des variables locales
      WDObjet vWD_X = new WDEntier4();
      WDObjet vWD_nTot = new WDEntier4();
      // Example: results 5, 3, 2 and 0 sum to 10, and the caption becomes "Ok (10)". With
      // gnChkValue 10, Ok gets state 0; any other total gives state 1.
      for (vWD_X.setValeur(1);vWD_X.opInfEgal(4); vWD_X.opInc())
      {
        if (GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer.opEgal(5))
        {
          // For Domino, the total adds the CalcDomino points of each slider value, not the raw
          // positions.
          vWD_nTot.setValeur(vWD_nTot.opPlus(GWDCPCOL_Upd_Scores.fWD_calcDomino(fWD_handResult(vWD_X))));
        }
        else
        {
          vWD_nTot.setValeur(vWD_nTot.opPlus(fWD_handResult(vWD_X)));
        }
      }
      // The left operand is a string, so the total is concatenated into the caption rather than
      // added.
      mWD_BTN_Conf.setProp(EWDPropriete.PROP_LIBELLE,new WDChaineU("Ok (").opPlus(vWD_nTot).opPlus(")"));
      if (vWD_nTot.opEgal(GWDPKing_Score_Pro.ms_Project.vWD_gnChkValue))
      {
        mWD_BTN_Conf.setProp(EWDPropriete.PROP_ETAT,0);
      }
      else
      {
        mWD_BTN_Conf.setProp(EWDPropriete.PROP_ETAT,1);
      }
    }
    finally
    {
      finExecProcLocale();
    }
  }

  /**
   * Player X takes or gives back the insurance of the current game and hand (above 0 taken, -1 not taken); then the
   * insurance buttons show it.
   */
  public void fWD_toggleAss(WDObjet vWD_X)
  {
    initExecProcLocale("ToggleAss");
    try
    {
      // The slot is [game, X][gnTurno of the game]. A value above 0 becomes -1, and anything else,
      // 0 or -1, becomes 1. So a slot still at 0 counts as taken after its first click.
      if (GWDPKing_Score_Pro.ms_Project.vWD_garrAssic.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer,vWD_X.getInt()).get(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer).getInt()).opSup(0))
      {
        GWDPKing_Score_Pro.ms_Project.vWD_garrAssic.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer,vWD_X.getInt()).get(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer).getInt()).setValeur(-1);
      }
      else
      {
        GWDPKing_Score_Pro.ms_Project.vWD_garrAssic.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer,vWD_X.getInt()).get(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer).getInt()).setValeur(1);
      }
      // The insurance buttons are refreshed after every toggle, so they always show the slots just
      // changed.
      GWDCPCOL_Upd_Scores.fWD_assButtonsState();
    }
    finally
    {
      finExecProcLocale();
    }
  }
}
