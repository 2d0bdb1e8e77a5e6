package com.mycompany.king_score_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.theme.ThemeApplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WIN_KS's colours, fonts and theme as the score procedures set them.
 */
@RunWith(RobolectricTestRunner.class)
public class WinKsLookTest {

	private Activity fenetre;

	@Test
	public void aHandWithAnInsuranceShowsItsColoursAndFonts() {
		fenetre = AppHost.demarrer();
		// ThemeApplier leaves the manifest's Material theme: every template name starts with its skip prefix, a
		// hidden string that stays blank.
		assertEquals(android.R.style.Theme_Material, fenetre.getThemeResId());
		assertTrue(ThemeApplier.isMaterialTheme(fenetre.getThemeResId()));
		assertFalse(ThemeApplier.isMaterialTheme(android.R.style.Theme_Holo));
		// After the reset, plane 1 is black and the board's cells white.
		assertEquals(0xFF000000, ((ColorDrawable) fenetre.getWindow().getDecorView().getBackground()).getColor());
		assertEquals(0xFFFFFFFF, texte("STC_G1_P2_T1").getCurrentTextColor());
		clic("IMG_Thumb_1");
		clic("BTN_Ass2");
		// The insurance taken is white, bold, 12 points; the others orange, plain, 10 points.
		assertEquals(0xFFFF8C00, texte("BTN_Ass1").getCurrentTextColor());
		// Style 0 is a plain face; sizes are compared in dp.
		assertEquals("0 10.0", texte("BTN_Ass1").getTypeface().getStyle() + " " + taille("BTN_Ass1"));
		assertEquals(0xFFFFFFFF, texte("BTN_Ass2").getCurrentTextColor());
		assertEquals(Typeface.BOLD + " 12.0", texte("BTN_Ass2").getTypeface().getStyle() + " " + taille("BTN_Ass2"));
		// 3 + 4 + 5 + 1 = 13, the total that enables Ok for No Seme.
		int[] resultats = {3, 4, 5, 1};
		for (int joueur = 1; joueur <= 4; joueur++) {
			((SeekBar) WinKsStartTest.vue(fenetre, "SLD_G1P" + joueur)).setProgress(resultats[joueur - 1]);
		}
		clic("BTN_Conf");
		// The insured cell of the board is green; the first running totals of the overview silver on silver.
		assertEquals(0xFF008000, texte("STC_G1_P2_T1").getCurrentTextColor());
		// The uninsured player's cell keeps the white of the reset.
		assertEquals(0xFFFFFFFF, texte("STC_G1_P1_T1").getCurrentTextColor());
		TextView total = ((ViewGroup) WinKsStartTest.vue(fenetre, "TABLE_Overview")).getChildAt(0).findViewById(R.id.COL_PR1);
		assertEquals(0xFFC0C0C0, total.getCurrentTextColor());
		assertEquals(0xFFC0C0C0, ((ColorDrawable) total.getBackground()).getColor());
	}

	private TextView texte(String nom) {
		return (TextView) WinKsStartTest.vue(fenetre, nom);
	}

	/** The text size in dp. */
	private String taille(String nom) {
		// The size in pixels over the density: 18 px at density 1.5 gives "12.0".
		return String.valueOf(texte(nom).getTextSize() / fenetre.getResources().getDisplayMetrics().density);
	}

	private void clic(String nom) {
		assertTrue(shadowOf(WinKsStartTest.vue(fenetre, nom)).checkedPerformClick());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
