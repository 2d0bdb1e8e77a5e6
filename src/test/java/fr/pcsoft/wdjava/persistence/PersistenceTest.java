/*
 * Checks the persistence storages against WIN_KS, which the @Before method loads after starting
 * the app. The mode passed to PersistenceStorage.create decides the store: 1 is the preferences, 3
 * and 4 share a named store, 2 is an ini file in the temporary folder, and any other mode is an
 * error. The tests read values back by path, check the keys built from a control and its parents,
 * and check that a saved geometry comes back only while its checksum matches. PersistenceDb is
 * then driven directly, where a null value or a null key deletes entries.
 */
package fr.pcsoft.wdjava.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mycompany.king_score_pro.AppHost;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ini.PersistenceDb;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The persistence storages on WIN_KS's controls and window. The storages' hidden key names and several separators are
 * blank, so a control's value, id and checksum land under one name: what these tests assert holds with them blank.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	/**
	 * The window loaded before each test, used for control lookups and for its checksum.
	 */
	private WDFenetre fenetre;
	/**
	 * Path of the ini file for mode 2; it stays inside the per-test folder.
	 */
	private String ini;

	@Before
	public void demarrer() {
		AppHost.demarrer();
		fenetre = WDProjet.getInstance().getFenetre("WIN_KS");
		ini = dossier.getRoot() + "/king.ini";
	}

	@Test
	public void preferencesKeepAValueUnderItsPathUntilItIsRemovedOrTheStoreDeleted() {
		PersistenceHandler preferences = PersistenceStorage.create(1, "");
		preferences.writeFileValue("Opt/Sound", "on");
		// The path is matched without regard to case: "OPT/sound" finds what was written under
		// "Opt/Sound".
		assertEquals("on", preferences.readRawValue("OPT/sound"));
		assertTrue(preferences.removeValue("Opt/Sound"));
		assertNull(preferences.readRawValue("Opt/Sound"));
		// A second removal finds nothing and returns false.
		assertFalse(preferences.removeValue("Opt/Sound"));
		preferences.writeFileValue("Opt/Sound", "on");
		// delete empties the store, so a value written just before it is gone too.
		assertTrue(preferences.delete());
		assertNull(preferences.readRawValue("Opt/Sound"));
	}

	@Test
	public void modes3And4ShareAStoreOfTheirOwnAndAnUnknownModeIsAnError() {
		PersistenceStorage.create(3, "Scores").writeFileValue("Opt/Sound", "off");
		assertEquals("off", PersistenceStorage.create(4, "Scores").readRawValue("Opt/Sound"));
		// Mode 1 with the same name is a different store and does not see the value.
		assertNull(PersistenceStorage.create(1, "Scores").readRawValue("Opt/Sound"));
		assertThrows(WDException.class, () -> PersistenceStorage.create(9, ini));
	}

	@Test
	public void aControlsKeyNamesItsWindowAndTheControlsThatHoldIt() {
		// The cell of column COL_PT1 in the table's first row.
		Champ cellule = (Champ) fenetre.getChamp("TABLE_Overview").get(1).get("COL_PT1");
		PersistenceHandler preferences = PersistenceStorage.create(1, "");
		// The path names the table that holds the cell, not the column.
		assertEquals("\\TABLE_Overview", preferences.buildPath("", cellule, "\\"));
		// In mode 1 the key is the window, the table and the column joined in lower case: "win_ks"
		// + "table_overview" + "col_pt1".
		assertEquals("win_kstable_overviewcol_pt1", preferences.buildNodeKey(cellule));
		// In mode 2 the parts keep their case.
		assertEquals("WIN_KSSTC_GameName", PersistenceStorage.create(2, ini).buildNodeKey(fenetre.getChamp("STC_GameName")));
	}

	@Test
	public void theIniFileGivesAWindowsGeometryBackOnlyWhileTheWindowIsUnchanged() {
		PersistenceHandler fichier = PersistenceStorage.create(2, ini);
		fichier.writeWindowBounds("WIN_KS", "10,20", "300,400", "1", fenetre.getChecksum());
		assertNotNull(fichier.readWindowGeometry(fenetre));
		fichier.writeWindowBounds("WIN_KS", "10,20", "300,400", "1", "older");
		// The stored checksum "older" no longer matches the window's, so no geometry is returned.
		assertNull(fichier.readWindowGeometry(fenetre));
		fichier.writeWindowState("10,20", "300,400", true, false, false, true);
		// The last flag given to writeWindowState is read back at index 7, as 1 for true and 0 for
		// false.
		assertEquals(1, fichier.readWindowFlags()[7].getInt());
		fichier.writeWindowState("10,20", "300,400", true, false, false, false);
		assertEquals(0, fichier.readWindowFlags()[7].getInt());
		assertTrue(fichier.delete());
		// The file is already gone, so a second delete returns false.
		assertFalse(fichier.delete());
	}

	@Test
	public void aNullValueDeletesAKeyAndANullKeyItsWholeSection() {
		PersistenceDb.write("Opt", new WDChaine("Sound"), new WDChaine("on"), ini);
		PersistenceDb.write("Opt", new WDChaine("Theme"), new WDChaine("dark"), ini);
		PersistenceDb.write("Game", new WDChaine("Turn"), new WDChaine("3"), ini);
		assertTrue(PersistenceDb.write("Opt", new WDChaine("Sound"), WDObjet.NULL, ini));
		// Deleting a key that is already gone returns false.
		assertFalse(PersistenceDb.write("Opt", new WDChaine("Sound"), WDObjet.NULL, ini));
		assertEquals("-|dark", PersistenceDb.read("Opt", "Sound", "-", ini) + "|" + PersistenceDb.read("Opt", "Theme", "-", ini));
		// A null key removes the whole "Opt" section, while "Game" keeps its value.
		assertTrue(PersistenceDb.write("Opt", WDObjet.NULL, WDObjet.NULL, ini));
		assertFalse(PersistenceDb.write("Opt", WDObjet.NULL, WDObjet.NULL, ini));
		assertEquals("-|3", PersistenceDb.read("Opt", "Theme", "-", ini) + "|" + PersistenceDb.read("Game", "Turn", "-", ini));
	}
}
