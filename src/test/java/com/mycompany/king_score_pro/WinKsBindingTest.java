/*
 * Each test starts the app through AppHost, so WIN_KS and the project's arrays hold their start
 * values, then drives runtime pieces directly instead of by taps. PropertyBinding copies between a
 * control and a variable path in either direction, WDZoneRepetee fills a looper from an array
 * through a MemoryBinding, JsonStackReader and JsonStringWriter move JSON into and out of WL
 * values, CollectionParcours walks an array, and FocusRequestError holds a focus request back
 * while the control's procedure runs. Every value is reached by name through WDIndirection, so
 * what one step writes is what the next step reads.
 */
package com.mycompany.king_score_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.PropertyBinding;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.errors.ControlReferenceError;
import fr.pcsoft.wdjava.core.errors.FocusRequestError;
import fr.pcsoft.wdjava.core.json.JsonReader;
import fr.pcsoft.wdjava.core.json.JsonStackReader;
import fr.pcsoft.wdjava.core.json.JsonStringWriter;
import fr.pcsoft.wdjava.core.json.JsonWriter;
import fr.pcsoft.wdjava.core.parcours.impl.CollectionParcours;
import fr.pcsoft.wdjava.core.serialization.JsonSerializable;
import fr.pcsoft.wdjava.core.serialization.WDSerialException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.CollectionType;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ui.binding.memory.MemoryBinding;
import fr.pcsoft.wdjava.ui.champs.LayoutContext;
import fr.pcsoft.wdjava.ui.champs.WDZoneRepetee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WIN_KS's controls and the project's arrays bound to variable paths, a looper filled from an array, JSON read into WL
 * values and written back, FOR ALL over an array, and a focus request.
 */
@RunWith(RobolectricTestRunner.class)
public class WinKsBindingTest {

	/**
	 * The window's activity after the splash; the looper test uses it as the context of a new
	 * view.
	 */
	private Activity fenetre;

	@Before
	public void demarrer() {
		fenetre = AppHost.demarrer();
	}

	/**
	 * Resolves a control, window or variable by name; the second argument is the same 4 the other
	 * tests of this package pass.
	 */
	private static WDObjet get(String nom) {
		return WDIndirection.get(nom, 4);
	}

	@Test
	public void aControlPropertyFollowsAVariablePathBothWays() {
		WDObjet titre = get("STC_GameName");
		// writeTo copies the variable into the control and readFrom copies back: element 2 of
		// garrGameName is "Ultime 4" at start, and "Ultimo" set on the control lands in that
		// element.
		PropertyBinding nom = new PropertyBinding(":garrGameName[2]");
		nom.writeTo(titre);
		assertEquals("Ultime 4", titre.getString());
		titre.setValeur("Ultimo");
		nom.readFrom(titre);
		assertEquals("Ultimo", get("garrGameName").get(2).getString());
		// A TAB names the control's property bound; an index after an index, a member after an index.
		get("garrG1_Tot").get(3).get(2).setValeur(1);
		// Element [3][2] is set to 1, so writeTo puts 1 into the control's Etat property, not into
		// its text.
		new PropertyBinding("garrG1_Tot[3][2]\tEtat").writeTo(titre);
		assertEquals(1, titre.getProp(EWDPropriete.PROP_ETAT).getInt());
		get("TABLE_Overview").get(2).get("COL_PT1").setValeur(-15);
		// The path goes through the window name to row 2's cell, so -15 stored there shows as
		// "-15" and "20" read back replaces it.
		PropertyBinding cellule = new PropertyBinding("WIN_KS.TABLE_Overview[2].COL_PT1");
		cellule.writeTo(titre);
		assertEquals("-15", titre.getString());
		titre.setValeur("20");
		cellule.readFrom(titre);
		assertEquals("20", get("TABLE_Overview").get(2).get("COL_PT1").getString());
		// ".." reads a property of the segment before it.
		get("BTN_Ass1").setProp(EWDPropriete.PROP_POLICETAILLE, 12);
		new PropertyBinding("BTN_Ass1..PoliceTaille").writeTo(titre);
		assertEquals("12", titre.getString());
	}

	@Test
	public void aPathThatDoesNotParseRaisesAnError() {
		// Each path is malformed or names nothing: an unclosed bracket, a non-numeric index, an
		// unknown property after the TAB, unknown names, and paths that double or begin with a
		// dot; the path labels the failed assertion.
		for (String chemin : new String[] {"garrGameName[2", "garrGameName[x]", "gnTurno[1]\tNoSuchProperty", "nothing.here", "a..b", ".gnTurno"}) {
			assertThrows(chemin, WDException.class, () -> new PropertyBinding(chemin).load());
		}
	}

	@Test
	public void matchesAPrefixOfNamesWhateverTheCase() {
		// Expected: matching ignores case and works by whole segments from the start, with or
		// without the leading colon, so "WIN" (part of a segment) and "STC_G1P1" (skipping the
		// window) both fail.
		PropertyBinding liaison = new PropertyBinding(":WIN_KS.STC_G1P1");
		assertTrue(liaison.matches(""));
		assertTrue(liaison.matches("win_ks"));
		assertTrue(liaison.matches(":Win_Ks.Stc_G1p1"));
		assertFalse(liaison.matches("WIN"));
		assertFalse(liaison.matches("STC_G1P1"));
	}

	@Test
	public void aLooperShowsTheElementsOfAnArray() {
		// A looper laid out as WIN_KS's overview (the overview itself keeps its 32 rows for the next start).
		WDZoneRepetee zone = new WDZoneRepetee("TABLE_Totals", 0, R.layout.win_ks_table_overview_row,
				new String[] {"COL_PT1", "COL_PT2", "COL_PT3"}, new int[] {R.id.COL_PT1, R.id.COL_PT2, R.id.COL_PT3});
		// The looper adds one child view per array element to this layout.
		LinearLayout vue = new LinearLayout(fenetre);
		zone.lierVue(vue);
		get("garrG1_Tot").get(3).get(2).setValeur(7);
		// Rows come from garrG1_Tot's first dimension and each column expression reads an element
		// of the current row. getItem is zero-based: item 2 is garrG1_Tot[3], so COL_PT1 shows
		// [3][1] = 0 and COL_PT2 shows [3][2] = 7 set just before; 8 rows make getItem(8) out of
		// range.
		MemoryBinding liaison = zone.lierVariable(":garrG1_Tot", "garrG1_Tot[1]", "garrG1_Tot[2]", "garrGameName[1]");
		assertEquals(8, liaison.size());
		assertFalse(liaison.isEmpty());
		assertEquals(8, vue.getChildCount());
		WDObjet ligne = (WDObjet) liaison.getItem(2);
		assertEquals("0 7", ligne.get("COL_PT1").getString() + " " + ligne.get("COL_PT2").getString());
		// An expression on another variable shows the binding's placeholder.
		assertEquals("###", ligne.get("COL_PT3").getString());
		assertThrows(WDException.class, () -> liaison.getItem(8));
		// Binding the looper to gnTotTurni is expected to raise a WDException.
		assertThrows(WDException.class, () -> zone.lierVariable(":gnTotTurni", "gnTotTurni"));
	}

	/** A record of WL values, as a WL structure reads and writes itself. */
	private static final class Fiche implements JsonSerializable {
		/**
		 * Each field starts with a value that shows whether the JSON touched it.
		 */
		final WDObjet nom = new WDChaineU("?");
		final WDObjet total = new WDEntier4(-1);
		/**
		 * Sized by the dimension array {2, 2}, which [[1,2],[3,4]] fills.
		 */
		final WDObjet scores = new WDTableauSimple(2, new int[] {2, 2}, 0, 8);
		final WDObjet note = new WDChaineU("none");

		/**
		 * The test expects names matched whatever the case ("NOM" fills nom, "Total" fills total),
		 * a JSON null to give an integer 0, and a field the JSON lacks to keep its value ("none").
		 */
		@Override
		public void deserialize(JsonReader lecteur) throws WDSerialException {
			lecteur.readField("nom", nom);
			lecteur.readField("total", total);
			lecteur.readField("scores", scores);
			lecteur.readField("note", note);
		}

		@Override
		public void serialize(JsonWriter ecrivain) throws WDSerialException {
			ecrivain.beginObject();
			ecrivain.writeField("nom", nom);
			ecrivain.writeField("total", total);
			ecrivain.writeField("scores", scores);
			// note is always written as null whatever it holds, hence "note":null in the output.
			ecrivain.writeField("note", WDObjet.NULL);
			ecrivain.endObject();
		}
	}

	@Test
	public void jsonIsReadIntoWlValuesAndWrittenBack() throws Exception {
		Fiche fiche = new Fiche();
		// Parsed into nom "Anna", total 0 from null, and scores[2][2] 4; note is absent and stays
		// "none".
		new JsonStackReader().parse(new WDChaineU("{\"NOM\":\"Anna\",\"Total\":null,\"scores\":[[1,2],[3,4]]}"), fiche);
		assertEquals("Anna 0 4 none", fiche.nom.getString() + " " + fiche.total.getInt() + " " + fiche.scores.get(2).get(2).getInt() + " "
				+ fiche.note.getString());
		WDObjet texte = new WDChaineU();
		new JsonStringWriter().writeSerializable(fiche, texte);
		// Names come out as serialize spells them, lowercase, with total 0.
		assertEquals("{\"nom\":\"Anna\",\"total\":0,\"scores\":[[1,2],[3,4]],\"note\":null}", texte.getString());
		// An array of the project: its elements in JSON order; an object where an array is read, an error.
		WDObjet noms = get("garrGameName");
		// The array reads its elements in JSON order: elements 1 and 2 become "A" and "B" while
		// element 3 keeps "No 4 K".
		new JsonStackReader().parse(new WDChaineU("[\"A\",\"B\"]"), (JsonSerializable) noms);
		assertEquals("A B No 4 K", noms.get(1).getString() + " " + noms.get(2).getString() + " " + noms.get(3).getString());
		assertThrows(WDSerialException.class, () -> new JsonStackReader().parse(new WDChaineU("{}"), (JsonSerializable) noms));
		// An array where Fiche expects an object fails as well.
		assertThrows(WDSerialException.class, () -> new JsonStackReader().parse(new WDChaineU("[1]"), fiche));
	}

	/**
	 * Each testParcours moves to the next element and copies it into element, the same object
	 * given to CollectionParcours as its variable; the initials of the names visited show the
	 * walk's order.
	 */
	private static String pourTout(CollectionParcours parcours, WDObjet element) {
		StringBuilder noms = new StringBuilder();
		while (parcours.testParcours()) {
			noms.append(element.getString().charAt(0));
		}
		return noms.toString();
	}

	@Test
	public void forAllWalksAnArrayForwardBackwardAndRound() {
		CollectionType noms = (CollectionType) get("garrGameName");
		WDObjet nom = new WDChaineU();
		// The eight names give initials N U N R D P D S; the arguments here are the collection,
		// start, end, variable and two flags that the calls below vary.
		CollectionParcours parcours = new CollectionParcours(noms, null, null, nom, true, false);
		assertEquals("NUNRDPDS", pourTout(parcours, nom));
		// reset lets the same walk run again from its first element.
		parcours.reset();
		assertEquals("NUNRDPDS", pourTout(parcours, nom));
		assertEquals("SDPDRNUN", pourTout(new CollectionParcours(noms, null, null, nom, false, false), nom));
		// Starting at 7 forward with the last flag set, the walk goes 7, 8, then wraps to 1
		// through 6: D S N U N R D P.
		assertEquals("DSNUNRDP", pourTout(new CollectionParcours(noms, new WDEntier4(7), null, nom, true, true), nom));
		// From 6 forward, wrapping, and ending at 1: 6, 7, 8, 1, giving P D S N.
		assertEquals("PDSN", pourTout(new CollectionParcours(noms, new WDEntier4(6), new WDEntier4(1), nom, true, true), nom));
		// Backward from 4 to 2 without wrapping gives R N U; forward from 4 to 2 without wrapping
		// gives nothing.
		assertEquals("RNU", pourTout(new CollectionParcours(noms, new WDEntier4(4), new WDEntier4(2), nom, false, false), nom));
		assertEquals("", pourTout(new CollectionParcours(noms, new WDEntier4(4), new WDEntier4(2), nom, true, false), nom));
	}

	@Test
	public void aFocusRequestWaitsForTheControlsCodeToEnd() {
		get("WIN_KS").setProp(EWDPropriete.PROP_PLAN, 5);
		LayoutContext curseur = (LayoutContext) get("SLD_G1P2");
		// With the slider's procedure marked as running, the request is held until finProcedure
		// and the main looper runs.
		WDAppelContexte.getContexte().debutProcedure(curseur.getNom());
		new FocusRequestError(curseur).requestFocus();
		assertFalse(curseur.getVue().isFocused());
		WDAppelContexte.getContexte().finProcedure();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(curseur.getVue().isFocused());
		// No procedure is open now, so the focus moves at once.
		LayoutContext autre = (LayoutContext) get("SLD_G1P3");
		new FocusRequestError(autre).requestFocus();
		assertTrue(autre.getVue().isFocused());
		assertSame(autre, new ControlReferenceError(autre).getControl());
	}
}
