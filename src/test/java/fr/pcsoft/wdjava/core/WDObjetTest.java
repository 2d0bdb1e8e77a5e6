/*
 * Checks the core value objects: arrays indexed from 1 whose sub-arrays write through to the
 * parent, runtime errors for bad indexes and unallocated variables, and arithmetic whose meaning
 * depends on the type of the left operand.
 */
package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import org.junit.Test;

public class WDObjetTest {

	@Test
	public void arraysStartAt1AndSubArraysShareTheirElements() {
		// Three dimensions of sizes 8, 4 and 4.
		WDObjet tableau = new WDTableauSimple(3, new int[] {8, 4, 4}, 0, 8);
		// Element [4] of the sub-array at [8][4] is set, and the read through the full array sees
		// 7, so the sub-array shares its storage with the parent.
		tableau.get(new WDEntier4(8), 4).get(4).setValeur(7);
		assertEquals(7, tableau.get(8).get(4).get(4).getInt());
		assertEquals(0, tableau.get(8).get(4).get(3).getInt());
		// Elements of this one-dimension array start as the empty string.
		assertEquals("", new WDTableauSimple(1, new int[] {2}, 0, 16).get(2).getString());
	}

	@Test
	public void anIndexOutOfRangeIsARuntimeError() {
		WDObjet tableau = new WDTableauSimple(2, new int[] {32, 2}, 0, 8);
		assertThrows(WDException.class, () -> tableau.get(0));
		// The second dimension has size 2, so index 3 is out of range.
		assertThrows(WDException.class, () -> tableau.get(1).get(3));
		assertThrows(WDException.class, () -> WDVarNonAllouee.ref.getInt());
	}

	@Test
	public void theLeftOperandDecidesBetweenConcatenationAndAddition() {
		assertEquals("number_3.png", new WDChaineU("number_").opPlus(new WDEntier4(3)).opPlus(".png").getString());
		// An integer on the left adds instead: "12" is read as a number, so -5 + 12 gives 7.
		WDObjet somme = new WDEntier4(-5).opPlus(new WDChaineU("12"));
		assertTrue(somme.isNumerique());
		assertEquals(7, somme.getInt());
		assertEquals(-8, new WDEntier4(4).opMult(-2).getInt());
	}

	@Test
	public void comparisonsAreNumericOnlyBetweenNumbers() {
		assertTrue(new WDEntier4(9).opInfEgal(new WDEntier4(10)));
		assertTrue(new WDChaineU("new").opEgal("new"));
		WDObjet compteur = new WDEntier4(4);
		compteur.opInc();
		assertTrue(compteur.opEgal(5));
	}
}
