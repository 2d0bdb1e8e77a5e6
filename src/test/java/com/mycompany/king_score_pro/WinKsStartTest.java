/*
 * Checks what WIN_KS shows right after start: the eight game labels with zero hands, plane 1 with
 * the sliders hidden and the totals shown, and an overview of 32 rows numbered on their buttons.
 * Also holds the lookups the other WIN_KS tests share: id turns a name into the app's resource id,
 * vue finds that view in the activity, and texte reads its text.
 */
package com.mycompany.king_score_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.application.WDProjet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WinKsStartTest {

	@Test
	public void startShowsTheBoardOfWinKsOnPlane1() {
		Activity fenetre = AppHost.demarrer();
		String[] jeux = {"No Seme", "Ultime 4", "No 4 K", "Rovescino", "Domino", "Prendere", "Donne", "Si Seme"};
		for (int n = 1; n <= 8; n++) {
			assertEquals(jeux[n - 1] + " (0)", texte(fenetre, "STC_G" + n));
		}
		assertEquals(1, WDProjet.getInstance().getFenetre("WIN_KS").getProp(EWDPropriete.PROP_PLAN).getInt());
		// Plane 1 hides the sliders and shows the totals.
		assertEquals(View.GONE, vue(fenetre, "SLD_G1P1").getVisibility());
		assertEquals(View.VISIBLE, vue(fenetre, "STC_T1P4").getVisibility());
		ViewGroup overview = (ViewGroup) vue(fenetre, "TABLE_Overview");
		assertEquals(32, overview.getChildCount());
		// The last of the 32 rows shows "32" on its button.
		assertEquals("32", ((TextView) overview.getChildAt(31).findViewById(id(fenetre, "BTN_ModRow"))).getText().toString());
		// A bare name is a control of the window in front; "window.control" names it through its window.
		assertTrue(WDIndirection.get("STC_G1", 4) == WDIndirection.get("WIN_KS.stc_g1", 4));
	}

	static int id(Activity activite, String nom) {
		// getIdentifier gives 0 when no resource has that name.
		return activite.getResources().getIdentifier(nom, "id", activite.getPackageName());
	}

	static View vue(Activity activite, String nom) {
		return activite.findViewById(id(activite, nom));
	}

	static String texte(Activity activite, String nom) {
		return ((TextView) vue(activite, nom)).getText().toString();
	}
}
