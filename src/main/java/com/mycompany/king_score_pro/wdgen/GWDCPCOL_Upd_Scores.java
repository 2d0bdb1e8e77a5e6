/*
 * Global procedures behind a four-by-four score sheet of eight games, kept in arrays of the shared
 * project object (garrScores, garrResults, garrAssic, gnTurno, garrSequence) and shown on window
 * WIN_KS. Each entry point is wrapped in an initExecProcGlobale/finExecProcGlobale pair inside
 * try/finally, so the exit call runs even when the body throws. fWD_upd_Scores turns raw results
 * into points through fWD_myScores, which calls fWD_calcDomino for game 5. fWD_upd_Totals and
 * fWD_upd_Table then copy those points into labels and the overview table. fWD_setSlides and
 * fWD_setCheck prepare an entry page, set the target sum gnChkValue that fWD_calc4K checks
 * against, and both call fWD_assButtonsState before switching plane. fWD_newGame chains
 * fWD_reset_All and fWD_upd_Buttons after a yes/no prompt.
 */
package com.mycompany.king_score_pro.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

class GWDCPCOL_Upd_Scores extends WDCollProcAndroid
{
	/**
	 * Recomputes the sixteen points of the current game (gnGamePointer) from its stored results
	 * and garrAssic flags; call it after garrResults or garrAssic change and before fWD_upd_Totals
	 * or fWD_upd_Table, which only read garrScores.
	 */
	public static void fWD_upd_Scores()
	{
		initExecProcGlobale("Upd_Scores");
		try
		{
			//-- Définition des variables locales
			WDObjet vWD_Y = new WDEntier4(1);
			WDObjet vWD_Z = new WDEntier4(1);
			// Y starts from its declared value 1 and is never reset, so each call walks Y over
			// 1..4 exactly once; Z, in contrast, must be reset to 1 for every Y.
			for (;vWD_Y.opInfEgal(4); vWD_Y.opInc())
			{
				
				for (vWD_Z.setValeur(1);vWD_Z.opInfEgal(4); vWD_Z.opInc())
				{
					// Cell [gnGamePointer,Y][Z] of garrScores gets fWD_myScores(game, result,
					// flag), where result and flag are read from the same cell of garrResults and
					// garrAssic, so the three arrays must share their shape.
					GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer,vWD_Y.getInt()).get(vWD_Z.getInt()).setValeur(fWD_myScores(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer,GWDPKing_Score_Pro.ms_Project.vWD_garrResults.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer,vWD_Y.getInt()).get(vWD_Z.getInt()),GWDPKing_Score_Pro.ms_Project.vWD_garrAssic.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer,vWD_Y.getInt()).get(vWD_Z.getInt())));
				}
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	/**
	 * Looks up the points of game 5 in garrDominoScore, using the result itself as the index.
	 */
	public static WDObjet fWD_calcDomino(WDObjet vWD_R1)
	{
		// Renvoie
		WDObjet result_ = null;
		
		initExecProcGlobale("CalcDomino");
		try
		{
			//-- Définition des variables locales
			WDObjet vWD_nTotScore = new WDEntier4();
			// A result of zero or less is never used as an index and gives 0 points, so a cleared
			// result of 0 is scored as 0.
			if (vWD_R1.opSup(0))
			{
				// A positive R1 must be a valid index of garrDominoScore; with R1 = 3, for
				// example, the points are whatever garrDominoScore[3] holds.
				vWD_nTotScore.setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrDominoScore.get(vWD_R1));
			}
			else
			{
				vWD_nTotScore.setValeur(0);
			}

			result_ = vWD_nTotScore;
		}
		finally
		{
			finExecProcGlobale();
		}

		return result_;
	}
	
	/**
	 * Refreshes the eight game thumbnails and captions from gnTurno and garrGameName, one fixed
	 * block per game 1..8; it has no loop, so the number of games is tied to the controls
	 * IMG_Thumb_1..8 and STC_G1..8.
	 */
	public static void fWD_upd_Buttons()
	{
		initExecProcGlobale("Upd_Buttons");
		try
		{
			//-- Définition des variables locales
			WDObjet vWD_sIMG_G1 = new WDChaineU();
			WDObjet vWD_sIMG_G2 = new WDChaineU();
			WDObjet vWD_sIMG_G3 = new WDChaineU();
			WDObjet vWD_sIMG_G4 = new WDChaineU();
			WDObjet vWD_sIMG_G5 = new WDChaineU();
			WDObjet vWD_sIMG_G6 = new WDChaineU();
			WDObjet vWD_sIMG_G7 = new WDChaineU();
			WDObjet vWD_sIMG_G8 = new WDChaineU();
			// Builds an image name from the turn count of game 1, e.g. gnTurno[1] = 2 gives
			// "number_2.png"; an image with that name has to exist for each turn value that can
			// occur.
			vWD_sIMG_G1.setValeur(new WDChaineU("number_").opPlus(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(1)).opPlus(".png"));
			vWD_sIMG_G2.setValeur(new WDChaineU("number_").opPlus(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(2)).opPlus(".png"));
			vWD_sIMG_G3.setValeur(new WDChaineU("number_").opPlus(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(3)).opPlus(".png"));
			vWD_sIMG_G4.setValeur(new WDChaineU("number_").opPlus(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(4)).opPlus(".png"));
			vWD_sIMG_G5.setValeur(new WDChaineU("number_").opPlus(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(5)).opPlus(".png"));
			vWD_sIMG_G6.setValeur(new WDChaineU("number_").opPlus(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(6)).opPlus(".png"));
			vWD_sIMG_G7.setValeur(new WDChaineU("number_").opPlus(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(7)).opPlus(".png"));
			vWD_sIMG_G8.setValeur(new WDChaineU("number_").opPlus(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(8)).opPlus(".png"));
			// The strings are built first and assigned afterwards, so all eight names are computed
			// from the same gnTurno state before any image control changes.
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_IMG_Thumb_1.setValeur(vWD_sIMG_G1);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_IMG_Thumb_2.setValeur(vWD_sIMG_G2);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_IMG_Thumb_3.setValeur(vWD_sIMG_G3);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_IMG_Thumb_4.setValeur(vWD_sIMG_G4);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_IMG_Thumb_5.setValeur(vWD_sIMG_G5);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_IMG_Thumb_6.setValeur(vWD_sIMG_G6);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_IMG_Thumb_7.setValeur(vWD_sIMG_G7);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_IMG_Thumb_8.setValeur(vWD_sIMG_G8);
			// Caption is the game name followed by the turn count in brackets, e.g. a name N with
			// gnTurno[1] = 3 becomes "N (3)".
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_G1.setProp(EWDPropriete.PROP_LIBELLE,GWDPKing_Score_Pro.ms_Project.vWD_garrGameName.get(1).opPlus(" (").opPlus(WDAPINum.numeriqueVersChaine(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(1))).opPlus(")"));
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_G2.setProp(EWDPropriete.PROP_LIBELLE,GWDPKing_Score_Pro.ms_Project.vWD_garrGameName.get(2).opPlus(" (").opPlus(WDAPINum.numeriqueVersChaine(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(2))).opPlus(")"));
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_G3.setProp(EWDPropriete.PROP_LIBELLE,GWDPKing_Score_Pro.ms_Project.vWD_garrGameName.get(3).opPlus(" (").opPlus(WDAPINum.numeriqueVersChaine(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(3))).opPlus(")"));
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_G4.setProp(EWDPropriete.PROP_LIBELLE,GWDPKing_Score_Pro.ms_Project.vWD_garrGameName.get(4).opPlus(" (").opPlus(WDAPINum.numeriqueVersChaine(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(4))).opPlus(")"));
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_G5.setProp(EWDPropriete.PROP_LIBELLE,GWDPKing_Score_Pro.ms_Project.vWD_garrGameName.get(5).opPlus(" (").opPlus(WDAPINum.numeriqueVersChaine(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(5))).opPlus(")"));
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_G6.setProp(EWDPropriete.PROP_LIBELLE,GWDPKing_Score_Pro.ms_Project.vWD_garrGameName.get(6).opPlus(" (").opPlus(WDAPINum.numeriqueVersChaine(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(6))).opPlus(")"));
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_G7.setProp(EWDPropriete.PROP_LIBELLE,GWDPKing_Score_Pro.ms_Project.vWD_garrGameName.get(7).opPlus(" (").opPlus(WDAPINum.numeriqueVersChaine(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(7))).opPlus(")"));
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_G8.setProp(EWDPropriete.PROP_LIBELLE,GWDPKing_Score_Pro.ms_Project.vWD_garrGameName.get(8).opPlus(" (").opPlus(WDAPINum.numeriqueVersChaine(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(8))).opPlus(")"));
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	/**
	 * Clears the whole score state of all eight games, the on-screen totals and the overview
	 * table, then shows plane 1; fWD_newGame runs it before fWD_upd_Buttons so the thumbnails read
	 * the zeroed gnTurno.
	 */
	public static void fWD_reset_All()
	{
		initExecProcGlobale("Reset_All");
		try
		{
			//-- Définition des variables locales
			WDObjet vWD_Pointer = new WDChaineU();
			WDObjet vWD_x = new WDEntier4();
			WDObjet vWD_y = new WDEntier4();
			WDObjet vWD_z = new WDEntier4();
			for (vWD_x.setValeur(1);vWD_x.opInfEgal(8); vWD_x.opInc())
			{
				// Zeroing gnTurno matters to fWD_assButtonsState, which treats a turn below 1 as
				// no turn played and then never indexes garrAssic by turn.
				GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(vWD_x).setValeur(0);
				for (vWD_y.setValeur(1);vWD_y.opInfEgal(4); vWD_y.opInc())
				{
					// garrG1_Tot is zeroed here but is not read by any procedure shown below.
					GWDPKing_Score_Pro.ms_Project.vWD_garrG1_Tot.get(vWD_x,vWD_y.getInt()).setValeur(0);
					vWD_Pointer.setValeur(new WDChaineU("WIN_KS.STC_T1P").opPlus(vWD_y));
					// The on-screen labels are not indexed by game x, so the same four totals and
					// sixteen cells are reset once for each of the eight games; the outcome is the
					// same as a single pass.
					WDIndirection.get(vWD_Pointer.getString(),4).setProp(EWDPropriete.PROP_VALEUR,0);
					for (vWD_z.setValeur(1);vWD_z.opInfEgal(4); vWD_z.opInc())
					{
						GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(vWD_x,vWD_y.getInt()).get(vWD_z.getInt()).setValeur(0);
						GWDPKing_Score_Pro.ms_Project.vWD_garrResults.get(vWD_x,vWD_y.getInt()).get(vWD_z.getInt()).setValeur(0);
						// garrAssic is reset to -1 rather than 0; every test on it elsewhere is
						// "greater than 0", so both values count as no flag set, and fWD_myScores
						// then falls back to scoring by game.
						GWDPKing_Score_Pro.ms_Project.vWD_garrAssic.get(vWD_x,vWD_y.getInt()).get(vWD_z.getInt()).setValeur(-1);
						vWD_Pointer.setValeur(new WDChaineU("WIN_KS.STC_G1_P").opPlus(vWD_y).opPlus("_T").opPlus(vWD_z));
						// Cell colour returns to the same value fWD_upd_Totals uses for cells
						// whose garrAssic flag is not positive.
						WDIndirection.get(vWD_Pointer.getString(),4).setProp(EWDPropriete.PROP_COULEUR,0x00FFFFFF);
						WDIndirection.get(vWD_Pointer.getString(),4).setProp(EWDPropriete.PROP_VALEUR,0);
					}
				}
			}
			// The table is filled only when it has fewer than two rows, so on a later reset the 32
			// rows already present are reused instead of being appended again.
			if ((WDAPIZoneRepetee.zoneRepeteeOccurrence(GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview).opInf(2)))
			{
				for (vWD_x.setValeur(1);vWD_x.opInfEgal(32); vWD_x.opInc())
				{
					// Each new row gets eight zero columns, and its BTN_ModRow button is labelled
					// with the row number, 1 to 32.
					WDAPIZoneRepetee.zoneRepeteeAjouteLigne(GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview,new WDObjet[] { new WDEntier4(0),new WDEntier4(0),new WDEntier4(0),new WDEntier4(0),new WDEntier4(0),new WDEntier4(0),new WDEntier4(0),new WDEntier4(0) });
					GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_x).get("BTN_ModRow").setProp(EWDPropriete.PROP_LIBELLE,vWD_x);
				}
			}
			// Resetting gnTotTurni to 0 empties the range fWD_upd_Table iterates over for its
			// per-turn rows.
			GWDPKing_Score_Pro.ms_Project.vWD_gnTotTurni.setValeur(0);
			// This loop addresses rows 1..32 directly, so it requires that the table already holds
			// at least 32 rows.
			for (vWD_x.setValeur(1);vWD_x.opInfEgal(32); vWD_x.opInc())
			{
				// garrSequence row x holds the game index in column 1 and the turn index in column
				// 2; both are zeroed for all 32 rows.
				GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_x,1).setValeur(0);
				GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_x,2).setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_x).get("COL_PT1").setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_x).get("COL_PT2").setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_x).get("COL_PT3").setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_x).get("COL_PT4").setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_x).get("COL_PR1").setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_x).get("COL_PR2").setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_x).get("COL_PR3").setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_x).get("COL_PR4").setValeur(0);
			}
			// After the reset the window shows plane 1 with its background colour set to the given
			// value.
			GWDPKing_Score_Pro.ms_Project.mWD_WIN_KS.setProp(EWDPropriete.PROP_PLAN,1);
			GWDPKing_Score_Pro.ms_Project.mWD_WIN_KS.setProp(EWDPropriete.PROP_COULEURFOND,0x00000000);
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	/**
	 * Converts one raw result into points for game Gioco; a positive Insurance flag replaces the
	 * whole calculation with the fixed value garrInsurances[Gioco].
	 */
	public static WDObjet fWD_myScores(WDObjet vWD_Gioco, WDObjet vWD_Risultato, WDObjet vWD_Insurance)
	{
		// Renvoie
		WDObjet result_ = null;
		
		initExecProcGlobale("MyScores");
		try
		{
			//-- Définition des variables locales
			WDObjet vWD_Punteggio = new WDEntier4();
			// Va calcolato il punteggio della giocata
			if (vWD_Insurance.opSup(0))
			{
				// When the flag is set, Risultato is ignored entirely, so the result entered for
				// that cell has no effect on its points.
				vWD_Punteggio.setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrInsurances.get(vWD_Gioco));
			}
			else
			{
				// Any Gioco outside 1..8 matches no case and leaves Punteggio at its initial 0.
				switch (vWD_Gioco.getInt())
				{
				case 1 :
				case 4 :
					// Games 1 and 4 cost 2 points per unit: a result of 5 gives -10.
					vWD_Punteggio.setValeur(vWD_Risultato.opMult(-2));
					break;
				case 2 :
					// Game 2 costs 8 points per unit: a result of 3 gives -24.
					vWD_Punteggio.setValeur(vWD_Risultato.opMult(-8));
					break;
				case 3 :
					// Game 3 uses the result unchanged, so the sign is whatever was entered.
					vWD_Punteggio.setValeur(vWD_Risultato);
					break;
				case 5 :
					// Game 5 is the only case that uses a table lookup instead of a multiplier;
					// see fWD_calcDomino.
					vWD_Punteggio.setValeur(fWD_calcDomino(vWD_Risultato));
					break;
				case 6 :
				case 8 :
					// Games 6 and 8 earn 2 points per unit: a result of 4 gives 8.
					vWD_Punteggio.setValeur(vWD_Risultato.opMult(2));
					break;
				case 7 :
					// Game 7 earns 8 points per unit: a result of 2 gives 16.
					vWD_Punteggio.setValeur(vWD_Risultato.opMult(8));
					break;
				}
			}

			result_ = vWD_Punteggio;
		}
		finally
		{
			finExecProcGlobale();
		}

		return result_;
	}
	
	public static void fWD_resetButtons()
	{
		initExecProcGlobale("ResetButtons");
		try
		{
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	/**
	 * Prepares the slider page for the current game: title, optional clearing, slider maximum and
	 * target sum, insurance button styles, then plane 5.
	 */
	public static void fWD_setSlides()
	{
		initExecProcGlobale("SetSlides");
		try
		{
			// Title text is the game name, " - Turno " and the turn count of the current game,
			// e.g. name N at turn 2 gives "N - Turno 2".
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_GameName.setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrGameName.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer).opPlus(" - Turno ").opPlus(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer)));
			// Sliders and their labels are zeroed only when gsMyStatus is exactly "new"; with any
			// other status their previous values stay on screen.
			if (GWDPKing_Score_Pro.ms_Project.vWD_gsMyStatus.opEgal("new"))
			{
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P1.setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P2.setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P3.setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P4.setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_G1P1.setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_G1P2.setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_G1P3.setValeur(0);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_G1P4.setValeur(0);
			}
			// Games 2, 5 and 7 limit every slider to 4; any other pointer, including 0 or values
			// outside 1..8, falls to the default maximum of 13.
			switch (GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer.getInt())
			{
			case 2 :
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P1.setProp(EWDPropriete.PROP_BORNEMAX,4);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P2.setProp(EWDPropriete.PROP_BORNEMAX,4);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P3.setProp(EWDPropriete.PROP_BORNEMAX,4);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P4.setProp(EWDPropriete.PROP_BORNEMAX,4);
				GWDPKing_Score_Pro.ms_Project.vWD_gnChkValue.setValeur(4);
				break;
			case 5 :
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P1.setProp(EWDPropriete.PROP_BORNEMAX,4);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P2.setProp(EWDPropriete.PROP_BORNEMAX,4);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P3.setProp(EWDPropriete.PROP_BORNEMAX,4);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P4.setProp(EWDPropriete.PROP_BORNEMAX,4);
				// Game 5 keeps the slider maximum of 4 but sets a target of 35, unlike games 2 and
				// 7 whose target equals their maximum.
				GWDPKing_Score_Pro.ms_Project.vWD_gnChkValue.setValeur(35);
				break;
			case 7 :
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P1.setProp(EWDPropriete.PROP_BORNEMAX,4);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P2.setProp(EWDPropriete.PROP_BORNEMAX,4);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P3.setProp(EWDPropriete.PROP_BORNEMAX,4);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P4.setProp(EWDPropriete.PROP_BORNEMAX,4);
				GWDPKing_Score_Pro.ms_Project.vWD_gnChkValue.setValeur(4);
				break;
			default :
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P1.setProp(EWDPropriete.PROP_BORNEMAX,13);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P2.setProp(EWDPropriete.PROP_BORNEMAX,13);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P3.setProp(EWDPropriete.PROP_BORNEMAX,13);
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_SLD_G1P4.setProp(EWDPropriete.PROP_BORNEMAX,13);
				// gnChkValue is the target that fWD_calc4K compares its total against when it
				// decides the state of BTN_Conf.
				GWDPKing_Score_Pro.ms_Project.vWD_gnChkValue.setValeur(13);
				break;
			}
			// Abilitare o no i pulsanti delle assicurazioni
			fWD_assButtonsState();
			// Styles are set before the plane change; fWD_assButtonsState may read the current
			// plane, so this order matters when gnGamePointer is 0.
			GWDPKing_Score_Pro.ms_Project.mWD_WIN_KS.setProp(EWDPropriete.PROP_PLAN,5);
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	/**
	 * Styles the four insurance buttons BTN_Ass1..4 of the current game according to garrAssic at
	 * the game's current turn.
	 */
	public static void fWD_assButtonsState()
	{
		initExecProcGlobale("AssButtonsState");
		try
		{
			//-- Définition des variables locales
			WDObjet vWD_X = new WDEntier4();
			// With no game selected, the pointer is derived from the displayed plane: plane 5
			// gives game 3. fWD_setCheck calls this before switching to plane 6, so the plane read
			// here is the previous one.
			if (GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer.opEgal(0))
			{
				GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer.setValeur(GWDPKing_Score_Pro.ms_Project.mWD_WIN_KS.getProp(EWDPropriete.PROP_PLAN).opMoins(2));
			}
			for (vWD_X.setValeur(1);vWD_X.opInfEgal(4); vWD_X.opInc())
			{
				// While the current game has fewer than 1 turn, every button gets the plain style
				// and garrAssic is not read, which avoids indexing it with turn 0.
				if (GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer).opInf(1))
				{
					WDIndirection.get((new WDChaineU("BTN_Ass")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_POLICEGRAS,false);
					WDIndirection.get((new WDChaineU("BTN_Ass")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_POLICETAILLE,10);
					WDIndirection.get((new WDChaineU("BTN_Ass")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_COULEUR,0x00008CFF);
				}
				else
				{
					// Button X gets the bold style (bold, size 12) when garrAssic[game,X] at the
					// current turn is positive; a value of 0 or the reset value -1 gives the plain
					// style.
					if (GWDPKing_Score_Pro.ms_Project.vWD_garrAssic.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer,vWD_X.getInt()).get(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer).getInt()).opSup(0))
					{
						WDIndirection.get((new WDChaineU("BTN_Ass")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_POLICEGRAS,true);
						WDIndirection.get((new WDChaineU("BTN_Ass")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_POLICETAILLE,12);
						WDIndirection.get((new WDChaineU("BTN_Ass")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_COULEUR,0x00FFFFFF);
					}
					else
					{
						WDIndirection.get((new WDChaineU("BTN_Ass")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_POLICEGRAS,false);
						WDIndirection.get((new WDChaineU("BTN_Ass")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_POLICETAILLE,10);
						WDIndirection.get((new WDChaineU("BTN_Ass")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_COULEUR,0x00008CFF);
					}
				}
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	/**
	 * Prepares the radio-button entry page: title, optional reset of the radios and labels, target
	 * value -35, insurance button styles, then plane 6.
	 */
	public static void fWD_setCheck()
	{
		initExecProcGlobale("SetCheck");
		try
		{
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_STC_GameName.setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrGameName.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer).opPlus(" - Turno ").opPlus(GWDPKing_Score_Pro.ms_Project.vWD_gnTurno.get(GWDPKing_Score_Pro.ms_Project.vWD_gnGamePointer)));
			if (GWDPKing_Score_Pro.ms_Project.vWD_gsMyStatus.opEgal("new"))
			{
				WDObjet vWD_X = new WDEntier4(1);
				for (;vWD_X.opInfEgal(4); vWD_X.opInc())
				{
					// Each RADIO_4K control is set to value 1, which fWD_calc4K turns into 0 and
					// so credits no slot; after this reset the computed total is 0.
					WDIndirection.get((new WDChaineU("WIN_KS.RADIO_4K")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_VALEUR,1);
					WDIndirection.get((new WDChaineU("STC_G1P")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_VALEUR,0);
				}
			}
			// The target -35 is compared against the sum built by fWD_calc4K, so the confirm
			// button reaches state 0 only when the selected garr4KScore values add up to -35.
			GWDPKing_Score_Pro.ms_Project.vWD_gnChkValue.setValeur(-35);
			// Abilitare o no i pulsanti delle assicurazioni
			fWD_assButtonsState();
			GWDPKing_Score_Pro.ms_Project.mWD_WIN_KS.setProp(EWDPropriete.PROP_PLAN,6);
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	/**
	 * Distributes the four garr4KScore values among four slots according to the RADIO_4K choices,
	 * shows each slot's sum, and sets the confirm button's caption and state from the grand total.
	 */
	public static void fWD_calc4K()
	{
		initExecProcGlobale("Calc4K");
		try
		{
			//-- Définition des variables locales
			WDObjet vWD_X = new WDEntier4();
			WDObjet vWD_Y = new WDEntier4();
			WDObjet vWD_nTotBtn = new WDEntier4();
			vWD_nTotBtn.setValeur(0);
			vWD_X.setValeur(1);
			// Two local arrays of four integers: arrNo4k holds the chosen slot for each radio,
			// arrScore4K the sum credited to each slot.
			WDObjet vWD_arrNo4k = new WDTableauSimple(1,new int[]{4},0,8);
			WDObjet vWD_arrScore4K = new WDTableauSimple(1,new int[]{4},0,8);
			for (;vWD_X.opInfEgal(4); vWD_X.opInc())
			{
				// The radio value is stored minus 1, so radio value 1 means no slot and values
				// 2..5 mean slots 1..4; at the same time the slot labels and sums are zeroed.
				vWD_arrNo4k.get(vWD_X).setValeur(WDIndirection.get((new WDChaineU("RADIO_4K")).opPlus(vWD_X).getString(),4).getProp(EWDPropriete.PROP_VALEUR).opMoins(1));
				WDIndirection.get((new WDChaineU("STC_G1P")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_VALEUR,0);
				vWD_arrScore4K.get(vWD_X).setValeur(0);
			}
			for (vWD_X.setValeur(1);vWD_X.opInfEgal(4); vWD_X.opInc())
			{
				for (vWD_Y.setValeur(1);vWD_Y.opInfEgal(4); vWD_Y.opInc())
				{
					// For radio X only the slot Y equal to its choice matches. For example,
					// RADIO_4K1 = 3 gives arrNo4k[1] = 2, so garr4KScore[1] is added to slot 2 and
					// to the total; a choice of 0 matches no Y and adds nothing.
					if (vWD_arrNo4k.get(vWD_X).opEgal(vWD_Y))
					{
						vWD_arrScore4K.get(vWD_Y).setValeur(vWD_arrScore4K.get(vWD_Y).opPlus(GWDPKing_Score_Pro.ms_Project.vWD_garr4KScore.get(vWD_X)));
						vWD_nTotBtn.setValeur(vWD_nTotBtn.opPlus(GWDPKing_Score_Pro.ms_Project.vWD_garr4KScore.get(vWD_X)));
					}
				}
			}
			for (vWD_X.setValeur(1);vWD_X.opInfEgal(4); vWD_X.opInc())
			{
				WDIndirection.get((new WDChaineU("STC_G1P")).opPlus(vWD_X).getString(),4).setProp(EWDPropriete.PROP_VALEUR,vWD_arrScore4K.get(vWD_X));
			}
			// Caption shows the running total, e.g. "Ok (-35)".
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_BTN_Conf.setProp(EWDPropriete.PROP_LIBELLE,new WDChaineU("Ok (").opPlus(vWD_nTotBtn).opPlus(")"));
			// State 0 is set only on an exact match with gnChkValue as set by fWD_setSlides or
			// fWD_setCheck; any other total gives state 1.
			if (vWD_nTotBtn.opEgal(GWDPKing_Score_Pro.ms_Project.vWD_gnChkValue))
			{
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_BTN_Conf.setProp(EWDPropriete.PROP_ETAT,0);
			}
			else
			{
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_BTN_Conf.setProp(EWDPropriete.PROP_ETAT,1);
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	/**
	 * Writes the points of each played turn into the overview table, then fills the PR columns
	 * with a running total per column down the rows.
	 */
	public static void fWD_upd_Table()
	{
		initExecProcGlobale("Upd_Table");
		try
		{
			//-- Définition des variables locales
			WDObjet vWD_X = new WDEntier4();
			WDObjet vWD_X1 = new WDEntier4();
			// Inserisce i risultati 
			for (vWD_X.setValeur(1);vWD_X.opInfEgal(GWDPKing_Score_Pro.ms_Project.vWD_gnTotTurni); vWD_X.opInc())
			{
				// Giocata 1
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_X).get("COL_PT1").setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X,1),1).get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X,2).getInt()));
				// Giocata 2
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_X).get("COL_PT2").setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X,1),2).get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X,2).getInt()));
				// Giocata 3
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_X).get("COL_PT3").setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X,1),3).get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X,2).getInt()));
				// Giocata 4
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_X).get("COL_PT4").setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X,1),4).get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X,2).getInt()));
			}
			// Inizializza la parzialissima alla prima riga
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PR1").setProp(EWDPropriete.PROP_COULEUR,0x00C0C0C0);
			// Only row 1 gets this colour and background on its PR columns; later rows keep
			// whatever style they already have.
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PR1").setProp(EWDPropriete.PROP_COULEURFOND,0x00C0C0C0);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PR2").setProp(EWDPropriete.PROP_COULEUR,0x00C0C0C0);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PR2").setProp(EWDPropriete.PROP_COULEURFOND,0x00C0C0C0);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PR3").setProp(EWDPropriete.PROP_COULEUR,0x00C0C0C0);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PR3").setProp(EWDPropriete.PROP_COULEURFOND,0x00C0C0C0);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PR4").setProp(EWDPropriete.PROP_COULEUR,0x00C0C0C0);
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PR4").setProp(EWDPropriete.PROP_COULEURFOND,0x00C0C0C0);
			// Row 1 starts each running total with its own points; this runs even when gnTotTurni
			// is 0, copying the row's current PT values.
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PR1").setValeur(GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PT1").getValeur());
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PR2").setValeur(GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PT2").getValeur());
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PR3").setValeur(GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PT3").getValeur());
			GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PR4").setValeur(GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(1).get("COL_PT4").getValeur());
			// Each later row adds its score to the row above: PT1 values -2, 5, -8 in rows 1..3
			// give PR1 values -2, 3, -5. Row X1-1 must already hold its total, so the rows have to
			// be processed top to bottom.
			for (vWD_X1.setValeur(2);vWD_X1.opInfEgal(GWDPKing_Score_Pro.ms_Project.vWD_gnTotTurni); vWD_X1.opInc())
			{
				// The score is read again from garrScores through garrSequence rather than from
				// the row's PT column, so both come from the same cell filled in the first loop.
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_X1).get("COL_PR1").setValeur(GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_X1.opMoins(1)).get("COL_PR1").getValeur().opPlus(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X1,1),1).get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X1,2).getInt())));
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_X1).get("COL_Pr2").setValeur(GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_X1.opMoins(1)).get("COL_PR2").getValeur().opPlus(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X1,1),2).get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X1,2).getInt())));
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_X1).get("COL_Pr3").setValeur(GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_X1.opMoins(1)).get("COL_PR3").getValeur().opPlus(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X1,1),3).get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X1,2).getInt())));
				GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_X1).get("COL_Pr4").setValeur(GWDPKing_Score_Pro.ms_Project.getWIN_KS().mWD_TABLE_Overview.get(vWD_X1.opMoins(1)).get("COL_PR4").getValeur().opPlus(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X1,1),4).get(GWDPKing_Score_Pro.ms_Project.vWD_garrSequence.get(vWD_X1,2).getInt())));
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	/**
	 * Shows all sixteen scores of game gnComboGame in the grid labels, colours each by its
	 * insurance flag, and shows the four row totals; it uses gnComboGame, not gnGamePointer.
	 */
	public static void fWD_upd_Totals()
	{
		initExecProcGlobale("Upd_Totals");
		try
		{
			//-- Définition des variables locales
			WDObjet vWD_Y = new WDEntier4();
			WDObjet vWD_Z = new WDEntier4();
			WDObjet vWD_Pointer = new WDChaineU();
			WDObjet vWD_Pointe2 = new WDChaineU();
			// Inserisco i punteggi
			for (vWD_Y.setValeur(1);vWD_Y.opInfEgal(4); vWD_Y.opInc())
			{
				// The total label of row Y is zeroed first and overwritten after the inner loop
				// with the final sum.
				vWD_Pointe2.setValeur(new WDChaineU("WIN_KS.STC_T1P").opPlus(vWD_Y));
				WDIndirection.get(vWD_Pointe2.getString(),4).setValeur(0);
				for (vWD_Z.setValeur(1);vWD_Z.opInfEgal(4); vWD_Z.opInc())
				{
					// Label name follows the pattern STC_G1_P<Y>_T<Z>, e.g. Y = 2, Z = 3 gives
					// "WIN_KS.STC_G1_P2_T3".
					vWD_Pointer.setValeur(new WDChaineU("WIN_KS.STC_G1_P").opPlus(vWD_Y).opPlus("_T").opPlus(vWD_Z));
					WDIndirection.get(vWD_Pointer.getString(),4).setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_gnComboGame,vWD_Y.getInt()).get(vWD_Z.getInt()));
					// Cells whose garrAssic flag is positive get one colour value; all others,
					// including the reset value -1, get the same colour value fWD_reset_All uses.
					if (GWDPKing_Score_Pro.ms_Project.vWD_garrAssic.get(GWDPKing_Score_Pro.ms_Project.vWD_gnComboGame,vWD_Y.getInt()).get(vWD_Z.getInt()).opSup(0))
					{
						WDIndirection.get(vWD_Pointer.getString(),4).setProp(EWDPropriete.PROP_COULEUR,0x00008000);
					}
					else
					{
						WDIndirection.get(vWD_Pointer.getString(),4).setProp(EWDPropriete.PROP_COULEUR,0x00FFFFFF);
					}
				}
				// Row total is the plain sum of the four cells, e.g. 2, -8, 0 and 4 give -2.
				WDIndirection.get(vWD_Pointe2.getString(),4).setValeur(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_gnComboGame,vWD_Y.getInt()).get(1).opPlus(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_gnComboGame,vWD_Y.getInt()).get(2)).opPlus(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_gnComboGame,vWD_Y.getInt()).get(3)).opPlus(GWDPKing_Score_Pro.ms_Project.vWD_garrScores.get(GWDPKing_Score_Pro.ms_Project.vWD_gnComboGame,vWD_Y.getInt()).get(4)));
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	/**
	 * Asks for confirmation and, only on a yes answer, resets all state, refreshes the thumbnails
	 * and returns to plane 1.
	 */
	public static void fWD_newGame()
	{
		initExecProcGlobale("NewGame");
		try
		{
			// ouiNon is compared with 1; any other answer leaves every array and control as it is.
			if (WDAPIDialogue.ouiNon("Azzero punteggi e inizio nuova partita").opEgal(1))
			{
				// Reset must come before fWD_upd_Buttons, because the thumbnails and captions are
				// built from gnTurno, which the reset sets to 0.
				fWD_reset_All();
				fWD_upd_Buttons();
				GWDPKing_Score_Pro.ms_Project.mWD_WIN_KS.setProp(EWDPropriete.PROP_PLAN,1);
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}
}
