/*
 * Each test starts the app through AppHost, keeping the controller so it can rotate the screen,
 * and plays WIN_KS as a user would: taps through checkedPerformClick, slider moves, radio clicks,
 * combo choices and the new-game dialog. Results are read back as the text of views found by
 * resource id, or as WL values of controls through WDIndirection. main taps a game's thumbnail,
 * sets the four sliders and confirms with BTN_Conf; ligne reads an overview row as its four points
 * and its four running totals. Taps drain the main looper so posted UI work is done before the
 * asserts.
 */
package com.mycompany.king_score_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.ui.activite.WDActiviteFenetre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * WIN_KS's events as a user taps them: the hands entered and confirmed, the overview, the board and the totals.
 */
@RunWith(RobolectricTestRunner.class)
public class WinKsGameTest {

	/**
	 * Kept for configurationChange, which recreates the activity.
	 */
	private ActivityController<WDActiviteFenetre> controleur;
	/**
	 * Replaced after a rotation, since the lookups must use the new activity.
	 */
	private Activity fenetre;

	@Before
	public void demarrer() {
		controleur = AppHost.lancer();
		fenetre = controleur.get();
	}

	@Test
	public void okRecordsEachHandInTheOverviewTheBoardAndTheTotals() {
		// Sliders 3, 4, 5, 1 in No Seme give -6 -8 -10 -2.
		main(1, 3, 4, 5, 1);
		main(5, 2, 1, 4, 3);
		clic("IMG_Thumb_3");
		rois(3, 1, 1, 2);
		clic("BTN_Conf");
		assertEquals("-6 -8 -10 -2 | -6 -8 -10 -2", ligne(1));
		// Domino positions 2, 1, 4, 3 score 10 20 0 5; running totals add row 1: -6+10 = 4, -8+20
		// = 12, -10+0 = -10, -2+5 = 3.
		assertEquals("10 20 0 5 | 4 12 -10 3", ligne(2));
		// Running totals go on from row 2: 4-15 = -11, 12-20 = -8.
		assertEquals("-15 -20 0 0 | -11 -8 -10 3", ligne(3));
		assertEquals("0 0 0 0 | 0 0 0 0", ligne(4));
		// Games 1, 5 and 3 each have one hand, so thumbnails 1, 3 and 5 show 1 and the others 0,
		// as do the game labels.
		assertEquals("number_1.png number_0.png number_1.png number_0.png number_1.png", valeur("IMG_Thumb_", 1, 5));
		assertEquals("No Seme (1)|Ultime 4 (0)|No 4 K (1)|Rovescino (0)|Domino (1)", texte("STC_G1") + "|" + texte("STC_G2") + "|"
				+ texte("STC_G3") + "|" + texte("STC_G4") + "|" + texte("STC_G5"));
		// The totals are those of the last hand's game, which the combo names.
		assertEquals("No 4 K", ((Spinner) vue("COMBO_Game")).getSelectedItem());
		// Game 3's board: turn 1 holds the hand, turn 2 is empty, so its totals equal turn 1.
		assertEquals("-15 -20 0 0 | 0 0 0 0 | -15 -20 0 0", valeur("STC_G1_P", 1, 4, "_T1") + " | " + valeur("STC_G1_P", 1, 4, "_T2")
				+ " | " + valeur("STC_T1P", 1, 4));
		assertEquals(View.VISIBLE, vue("TABLE_Overview").getVisibility());
	}

	@Test
	public void aThumbnailOpensANewHandOfItsGameWhileFewerThanFourArePlayed() {
		// Three hands of Ultime 4, so the next tap opens turn 4.
		main(2, 1, 1, 1, 1);
		main(2, 1, 1, 1, 1);
		main(2, 1, 1, 1, 1);
		clic("IMG_Thumb_2");
		assertEquals("Ultime 4 - Turno 4", texte("STC_GameName"));
		assertEquals(4, ((SeekBar) vue("SLD_G1P1")).getMax());
		assertEquals("Ok (0)", texte("BTN_Conf"));
		glisser(1, 4);
		clic("BTN_Conf");
		// The fourth hand makes the count 4 and the thumbnail number_4.png.
		assertEquals("Ultime 4 (4) number_4.png", texte("STC_G2") + " " + valeur("IMG_Thumb_", 2, 2));
		clic("IMG_Thumb_2");
		// With four hands played the tap opens nothing: the thumbnail stays and the count stays 4.
		assertEquals(View.VISIBLE, vue("IMG_Thumb_2").getVisibility());
		assertEquals("Ultime 4 (4)", texte("STC_G2"));
		clic("IMG_Thumb_3");
		assertEquals("No 4 K - Turno 1", texte("STC_GameName"));
		assertEquals(View.VISIBLE, vue("RADIO_4K1").getVisibility());
	}

	@Test
	public void aSliderShowsItsResultAndOkIsActiveOnlyForTheRightTotal() {
		clic("IMG_Thumb_1");
		glisser(1, 3);
		glisser(2, 4);
		glisser(3, 5);
		// 3+4+5 = 12 keeps OK greyed; the fourth slider at 1 makes 13 and enables it.
		assertEquals("3 Ok (12)", texte("STC_G1P1") + " " + texte("BTN_Conf"));
		assertFalse(vue("BTN_Conf").isEnabled());
		glisser(4, 1);
		assertEquals("Ok (13)", texte("BTN_Conf"));
		assertTrue(vue("BTN_Conf").isEnabled());
		clic("BTN_Conf");
		// Domino: each slider is a position, the total the sum of their points.
		clic("IMG_Thumb_5");
		glisser(1, 2);
		glisser(2, 1);
		glisser(3, 3);
		// Domino positions score 1° 20, 2° 10, 3° 5 (as in the first test), so 10+20+5 = 35; two
		// players at 2° give 10+20+10 = 40 and OK stays greyed.
		assertEquals("2° 1° 3° Ok (35)", texte("STC_G1P1") + " " + texte("STC_G1P2") + " " + texte("STC_G1P3") + " " + texte("BTN_Conf"));
		glisser(3, 2);
		assertEquals("Ok (40)", texte("BTN_Conf"));
		assertFalse(vue("BTN_Conf").isEnabled());
	}

	@Test
	public void aKingsRadioGivesEachPlayerTheKingsPoints() {
		clic("IMG_Thumb_3");
		assertEquals("Ok (0)", texte("BTN_Conf"));
		radio(4, 2);
		assertEquals("-20 Ok (-20)", texte("STC_G1P2") + " " + texte("BTN_Conf"));
		assertFalse(vue("BTN_Conf").isEnabled());
		// Only after all four kings are placed is OK enabled, at -35.
		rois(3, 1, 1, 2);
		assertEquals("-15 -20 0 0 Ok (-35)", texte("STC_G1P1") + " " + texte("STC_G1P2") + " " + texte("STC_G1P3") + " "
				+ texte("STC_G1P4") + " " + texte("BTN_Conf"));
		assertTrue(vue("BTN_Conf").isEnabled());
	}

	@Test
	public void anInsuranceTakenGivesThatPlayerTheGamesInsuranceScore() {
		clic("IMG_Thumb_1");
		clic("BTN_Ass2");
		clic("BTN_Ass3");
		// A second tap on BTN_Ass3 takes its insurance off, leaving only player 2's, shown bold.
		clic("BTN_Ass3");
		assertTrue(WDIndirection.get("BTN_Ass2", 4).getProp(EWDPropriete.PROP_POLICEGRAS).getBoolean());
		assertFalse(WDIndirection.get("BTN_Ass3", 4).getProp(EWDPropriete.PROP_POLICEGRAS).getBoolean());
		glisser(1, 3);
		glisser(2, 4);
		glisser(3, 5);
		glisser(4, 1);
		clic("BTN_Conf");
		// Without insurance player 2 would score -8; the insurance gives -10.
		assertEquals("-6 -10 -10 -2 | -6 -10 -10 -2", ligne(1));
		assertEquals(0x008000, WDIndirection.get("STC_G1_P2_T1", 4).getProp(EWDPropriete.PROP_COULEUR).getInt());
	}

	@Test
	public void aRowsButtonOpensItsHandAgainAndOkReplacesIt() {
		main(1, 3, 4, 5, 1);
		main(1, 1, 1, 1, 10);
		clicLigne(1);
		// The row's hand reopens with its sliders as saved: 3, 4, 5, 1, totalling 13.
		assertEquals("No Seme - Turno 1 3 Ok (13)", texte("STC_GameName") + " " + texte("STC_G1P1") + " " + texte("BTN_Conf"));
		assertEquals(4, ((SeekBar) vue("SLD_G1P2")).getProgress());
		glisser(1, 0);
		glisser(4, 4);
		// The insurance taken goes to the hand edited, not to the game's last one.
		clic("BTN_Ass2");
		clic("BTN_Conf");
		// Sliders 0, 4, 5, 4 give 0 -8 -10 -8, with player 2's insurance making -10.
		assertEquals("0 -10 -10 -8 | 0 -10 -10 -8", ligne(1));
		// Row 2's points stay and its running totals are recomputed from the edited row 1: 0-2,
		// -10-2, -10-2, -8-20.
		assertEquals("-2 -2 -2 -20 | -2 -12 -12 -28", ligne(2));
		assertEquals("0 0 0 0 | 0 0 0 0", ligne(3));
		// The count stays 2: OK replaced the hand instead of adding one.
		assertEquals("No Seme (2)", texte("STC_G1"));
		// A row without a hand opens nothing.
		clicLigne(3);
		assertEquals(View.VISIBLE, vue("TABLE_Overview").getVisibility());
	}

	@Test
	public void newGameAnsweredNoKeepsTheScoresAndYesClearsThem() {
		main(1, 3, 4, 5, 1);
		nouvellePartie(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("-6 -8 -10 -2 | -6 -8 -10 -2", ligne(1));
		assertEquals("No Seme (1)", texte("STC_G1"));
		nouvellePartie(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0 0 0 0 | 0 0 0 0", ligne(1));
		assertEquals("No Seme (0) number_0.png 0", texte("STC_G1") + " " + valeur("IMG_Thumb_", 1, 1) + " " + texte("STC_T1P1"));
		// The next hand is the first row of the new game.
		main(6, 4, 3, 3, 3);
		// Si Seme sliders 4, 3, 3, 3 give 8 6 6 6, written to row 1.
		assertEquals("8 6 6 6 | 8 6 6 6", ligne(1));
		assertEquals("0 0 0 0 | 0 0 0 0", ligne(2));
	}

	@Test
	public void theComboShowsTheTotalsOfTheGameChosen() {
		main(1, 3, 4, 5, 1);
		choisir(5);
		// Game 5 has no hand, so its totals are zero.
		assertEquals("0 0 0 0", valeur("STC_T1P", 1, 4));
		choisir(1);
		assertEquals("-6 -8 -10 -2", valeur("STC_T1P", 1, 4));
	}

	@Test
	public void turningThePhoneKeepsTheGameAndTheHandBeingEntered() {
		main(8, 4, 3, 3, 3);
		clic("IMG_Thumb_1");
		glisser(1, 3);
		Configuration paysage = new Configuration(fenetre.getResources().getConfiguration());
		paysage.orientation = Configuration.ORIENTATION_LANDSCAPE;
		paysage.screenWidthDp = 800;
		paysage.screenHeightDp = 400;
		// configurationChange recreates the activity, so fenetre must be taken again before any
		// lookup.
		fenetre = controleur.configurationChange(paysage).get();
		assertEquals("8 6 6 6 | 8 6 6 6", ligne(1));
		assertEquals("Si Seme (1) No Seme - Turno 1 3", texte("STC_G8") + " " + texte("STC_GameName") + " " + texte("STC_G1P1"));
		// The slider moved before turning is still at 3.
		assertEquals(3, ((SeekBar) vue("SLD_G1P1")).getProgress());
	}

	private View vue(String nom) {
		return WinKsStartTest.vue(fenetre, nom);
	}

	private String texte(String nom) {
		return WinKsStartTest.texte(fenetre, nom);
	}

	/** The values of the controls prefix+i+suffix, i from premier to dernier. */
	private static String valeur(String prefixe, int premier, int dernier, String... suffixe) {
		StringBuilder valeurs = new StringBuilder();
		for (int i = premier; i <= dernier; i++) {
			// The suffix is optional; with none, valeur("STC_T1P", 1, 4) reads STC_T1P1 to
			// STC_T1P4, separated by spaces.
			valeurs.append(i > premier ? " " : "").append(WDIndirection.get(prefixe + i + String.join("", suffixe), 4).getString());
		}
		return valeurs.toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap, which fails on a hidden or greyed control. */
	private void clic(String nom) {
		assertTrue(shadowOf(vue(nom)).checkedPerformClick());
		idle();
	}

	/**
	 * Sets the slider's progress without draining the looper.
	 */
	private void glisser(int joueur, int valeur) {
		((SeekBar) vue("SLD_G1P" + joueur)).setProgress(valeur);
	}

	/**
	 * The player is used as the radio group's child index as given.
	 */
	private void radio(int roi, int joueur) {
		((RadioButton) ((RadioGroup) vue("RADIO_4K" + roi)).getChildAt(joueur)).performClick();
	}

	/** Each king (1 to 4) goes to the player given. */
	private void rois(int... joueurs) {
		// joueurs[0] to joueurs[3] go to kings 1 to 4.
		for (int roi = 1; roi <= 4; roi++) {
			radio(roi, joueurs[roi - 1]);
		}
	}

	/** A hand of the game entered with the sliders and confirmed. */
	private void main(int jeu, int... resultats) {
		// The thumbnail must be visible and enabled or clic fails.
		clic("IMG_Thumb_" + jeu);
		for (int joueur = 1; joueur <= 4; joueur++) {
			glisser(joueur, resultats[joueur - 1]);
		}
		clic("BTN_Conf");
	}

	private View rangee(int rangee) {
		// Rows are counted from 1, children from 0.
		return ((ViewGroup) vue("TABLE_Overview")).getChildAt(rangee - 1);
	}

	/** An overview row: its four points | its four running totals. */
	private String ligne(int rangee) {
		StringBuilder texte = new StringBuilder();
		// "|" has no view, so the lookup gives null and the name itself is written as the
		// separator.
		for (String colonne : new String[] {"COL_PT1", "COL_PT2", "COL_PT3", "COL_PT4", "|", "COL_PR1", "COL_PR2", "COL_PR3", "COL_PR4"}) {
			TextView cellule = rangee(rangee).findViewById(WinKsStartTest.id(fenetre, colonne));
			texte.append(texte.length() > 0 ? " " : "").append(cellule == null ? colonne : cellule.getText());
		}
		return texte.toString();
	}

	private void clicLigne(int rangee) {
		// Presses the row's BTN_ModRow and drains the looper.
		rangee(rangee).findViewById(WinKsStartTest.id(fenetre, "BTN_ModRow")).performClick();
		idle();
	}

	private void choisir(int jeu) {
		((Spinner) vue("COMBO_Game")).setSelection(jeu - 1);
		idle();
	}

	/** Taps the new game button; the dialog asks its question and gets the answer given. */
	private void nouvellePartie(int bouton) {
		// An array because the posted lambda must write the captured question.
		String[] question = new String[1];
		// Posted before the tap, it runs when clic drains the looper, after the dialog is shown:
		// it records the message and presses the chosen button.
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog dialogue = (AlertDialog) ShadowDialog.getLatestDialog();
			question[0] = ((TextView) dialogue.findViewById(android.R.id.message)).getText().toString();
			dialogue.getButton(bouton).performClick();
		});
		clic("BTN_NewGame");
		assertEquals("Azzero punteggi e inizio nuova partita", question[0]);
	}
}
