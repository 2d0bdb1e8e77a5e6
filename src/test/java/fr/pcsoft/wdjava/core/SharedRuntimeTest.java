/*
 * Checks the runtime services the generated app leans on, each through its public entry points
 * under Robolectric. Tests that use registered files or WIN_KS's controls first call
 * AppHost.demarrer(), and only then look up names, open streams or change images. The message-file
 * tests build a small binary file with fichierMessages in the temporary folder and pass its path
 * to Messages.loadBundles. Tests that change process-wide state, a system property or the
 * project's language, put it back in a finally block so that later tests see the defaults.
 */
package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.mycompany.king_score_pro.AppHost;
import com.mycompany.king_score_pro.R;
import com.mycompany.king_score_pro.wdgen.GWDPKing_Score_Pro;

import fr.pcsoft.wdjava.compat.EclairCompat;
import fr.pcsoft.wdjava.compat.NougatCompat;
import fr.pcsoft.wdjava.compat.PlatformCompat;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.cache.LruCache;
import fr.pcsoft.wdjava.core.cache.SoftCache;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.errors.RequiredVersionException;
import fr.pcsoft.wdjava.core.ressources.ResourceManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.version.BuildVersion;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.words.AmountToWords;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * The shared runtime: caches, errors, compat, resources, messages, version and amounts in words.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedRuntimeTest {

	/**
	 * A fresh folder for each test, deleted after it; it receives the copied resources and the
	 * generated message files.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	@Test
	public void cachesEvictTheLeastRecentlyUsedAndRefuseNullKeys() {
		// Collects each value that onEntryRemoved is given, so the test can check which entry was
		// evicted and that no other was.
		List<Integer> retires = new ArrayList<>();
		// Capacity 2: a third distinct key pushes one entry out.
		LruCache<String, Integer> lru = new LruCache<String, Integer>(2) {
			@Override
			protected void onEntryRemoved(Integer valeur) {
				retires.add(valeur);
			}
		};
		lru.put("a", 1);
		lru.put("b", 2);
		// Reading "a" makes it the most recently used, so "b" becomes the oldest entry.
		lru.get("a");
		// Worked case: after a, b and a read of a, the order is b then a, so adding c evicts b and
		// onEntryRemoved receives 2.
		lru.put("c", 3);
		assertNull(lru.get("b"));
		assertEquals(Integer.valueOf(1), lru.get("a"));
		assertEquals(List.of(2), retires);
		// A null key is refused: put returns null, and the earlier entries are untouched, as the
		// read of "c" shows.
		assertNull(lru.put(null, 4));
		assertEquals(Integer.valueOf(3), lru.get("c"));

		SoftCache<String, String> soft = new SoftCache<>();
		assertNull(soft.put("k", "v"));
		assertEquals("v", soft.get("k"));
		// Like a map, put returns the value it replaces.
		assertEquals("v", soft.put("k", "w"));
		assertNull(soft.put(null, "x"));
		assertEquals("w", soft.remove("k"));
		assertNull(soft.get("k"));
	}

	@Test
	public void anOlderShimRefusesWithTheVersionItNeeds() {
		try {
			// EclairCompat cannot answer getLayerType and throws, naming HONEYCOMB as the version
			// the call needs.
			new EclairCompat().getLayerType(new View(RuntimeEnvironment.getApplication()));
			fail();
		} catch (RequiredVersionException e) {
			assertEquals(AndroidVersion.HONEYCOMB, e.getRequiredVersion());
			// The message of a RequiredVersionException without one is hidden: empty.
			assertEquals("", e.getMessage());
		}
	}

	@Test
	public void platformCompatPicksTheShimOfTheRunningSdk() throws Exception {
		// Under this runner getInstance gives the Nougat shim, and a second call gives the same
		// instance back.
		PlatformCompat compat = PlatformCompat.getInstance();
		assertTrue(compat instanceof NougatCompat);
		assertSame(compat, PlatformCompat.getInstance());
		View vue = new View(RuntimeEnvironment.getApplication());
		// Switching a view to a software layer is seen again through getLayerType.
		compat.enableSoftwareLayer(vue);
		assertEquals(View.LAYER_TYPE_SOFTWARE, compat.getLayerType(vue));
	}

	@Test
	public void registeredFilesAreFoundByNameWhateverTheirCaseAndPath() {
		// Started first, so that the app's files are registered before any lookup.
		AppHost.demarrer();
		assertEquals(R.drawable.number_2_6, ResourceManager.findRegisteredId("number_2.png"));
		assertEquals(R.drawable.number_2_6, ResourceManager.findRegisteredId("NUMBER_2.PNG"));
		// A full path resolves to the same id, while the relative "other\\number_2.png" below
		// gives -1, so not every directory prefix is dropped.
		assertEquals(R.drawable.number_2_6, ResourceManager.findRegisteredId("D:\\MY MOBILE PROJECTS\\KING SCORE PRO\\NUMBER_2.PNG"));
		assertEquals(-1, ResourceManager.findRegisteredId("other\\number_2.png"));
		assertEquals(-1, ResourceManager.findRegisteredId("number_9.png"));
	}

	@Test
	public void aRegisteredFileIsReadCheckedAndCopied() throws Exception {
		AppHost.demarrer();
		// lire reads the whole stream and closes it.
		byte[] octets = lire(ResourceManager.openRawStream("number_2.png"));
		CRC32 crc = new CRC32();
		crc.update(octets);
		assertTrue(octets.length > 0);
		// The registry's CRC for the id must equal the CRC-32 of the bytes the stream gives.
		assertEquals(crc.getValue(), ResourceManager.getRawCrc(R.drawable.number_2_6));
		// Into a directory, the copy takes the resource's name.
		ResourceManager.copyResourceToFile("number_2.png", dossier.getRoot().getPath(), true);
		assertArrayEquals(octets, Files.readAllBytes(new File(dossier.getRoot(), "number_2.png").toPath()));
		// Registered with a destination, the file is copied there at once.
		File copie = new File(dossier.getRoot(), "sub/n4.png");
		// Registered in upper case and opened below as "n4.png", which checks that the name lookup
		// ignores case here too.
		ResourceManager.register("N4.PNG", R.drawable.number_4_8, copie.getPath());
		assertArrayEquals(lire(ResourceManager.openRawStream("n4.png")), Files.readAllBytes(copie.toPath()));
		// An unknown name gives a null stream, while copying it throws a FileException.
		assertNull(ResourceManager.openRawStream("number_9.png"));
		try {
			ResourceManager.copyResourceToFile("number_9.png", dossier.getRoot().getPath(), true);
			fail();
		} catch (FileException e) {
			assertEquals("", e.getMessage());
		}
	}

	@Test
	public void thumbnailsShowTheImageOfTheirTurn() {
		Activity fenetre = AppHost.demarrer();
		// Before any change, the second thumbnail shows the number_0 drawable.
		assertEquals(R.drawable.number_0_4, image(fenetre, R.id.IMG_Thumb_2));
		// As Upd_Buttons does for a game at its second hand.
		WDIndirection.get("IMG_Thumb_2", 4).setValeur("number_2.png");
		assertEquals(R.drawable.number_2_6, image(fenetre, R.id.IMG_Thumb_2));
		// Only the control named through the indirection changes; the first thumbnail keeps its
		// image.
		assertEquals(R.drawable.number_0_4, image(fenetre, R.id.IMG_Thumb_1));
	}

	@Test
	public void hiddenMessagesAreEmptyAndRuntimeErrorsCarryThem() {
		// The leading '#' and the trailing space are both removed.
		assertEquals("ABC", Messages.stripPrefix("#ABC "));
		assertEquals("", Messages.getMessage("#ABC", "x"));
		assertEquals("", Messages.getSecondaryMessage("#ABC", "x"));
		try {
			// raiseError throws a WDException carrying the message it is given, here the empty
			// one.
			WDErreurManager.raiseError(Messages.getMessage("#ABC", "x"));
			fail();
		} catch (WDException e) {
			assertEquals("", e.getMessage());
		}
	}

	@Test
	public void loadBundlesWalksTheBundleTableOfTheFile() throws Exception {
		// Two bundles of the plain types: the header and the table are read through, nothing is decoded.
		Messages.loadBundles(fichierMessages(2301, 3, 4).getPath());
		// A bundle of text needs its charset, which is hidden: the file cannot be read.
		assertCodeLecture(2, fichierMessages(2301, 3, 6));
		// A file that differs only by version 2300 instead of 2301 is refused with error code 2.
		assertCodeLecture(2, fichierMessages(2300, 3, 4));
		// A file that does not exist gives code 1 rather than 2.
		assertCodeLecture(1, new File(dossier.getRoot(), "absent.wdm"));
		// Each read closes the file, whether it succeeds or fails.
		File lisible = fichierMessages(2301, 3, 4), illisible = fichierMessages(2300, 3, 4);
		// Counts the process's open file descriptors before the two reads.
		int ouverts = new File("/proc/self/fd").list().length;
		Messages.loadBundles(lisible.getPath());
		assertCodeLecture(2, illisible);
		// The same count after a read that succeeds and one that fails shows that neither leaves
		// the file open.
		assertEquals(ouverts, new File("/proc/self/fd").list().length);
	}

	@Test
	public void buildVersionJoinsTheBuildSettings() {
		// With no build setting present, four empty parts are joined by dots.
		assertEquals("...", BuildVersion.getVersion());
		// The keys are hidden (empty): the four parts read the same setting.
		System.setProperty("wdjava.build.", "26");
		try {
			// One property answers all four lookups, so each part reads 26.
			assertEquals("26.26.26.26", BuildVersion.getVersion());
		} finally {
			// Cleared even when the check fails, so that other tests still see "...".
			System.clearProperty("wdjava.build.");
		}
	}

	@Test
	public void amountsInWordsHaveTheStructureTheCodeComputes() {
		// The project instance whose language setLangueProjet changes below.
		WDProjet projet = GWDPKing_Score_Pro.ms_Project;
		try {
			// English: each word (hidden, so empty) comes with its separator; "euros" loses the 3 characters of the
			// hidden plural marker.
			assertEquals("  os    ts", enLettres("12.50", "euros", "cents"));
			// Amounts are rounded to two decimals before being spelled: -1.999 reads as -2 and
			// 0.999 as 1.
			assertEquals(enLettres("-2", "", ""), enLettres("-1.999", "", ""));
			assertEquals(enLettres("1", "", ""), enLettres("0.999", "", ""));
			// Zero gives the empty string, with no unit at all.
			assertEquals("", enLettres("0", "", ""));
			// After this language change, "21 euros" keeps only "os".
			projet.setLangueProjet(new int[] {12}, new int[] {0}, 0x040C, false);
			assertEquals("os", enLettres("21", "euros", ""));
			assertEquals(enLettres("-2", "euros", ""), enLettres("-1.999", "euros", ""));
		} finally {
			// Restores the language settings the first checks ran with, for the tests that follow.
			projet.setLangueProjet(new int[] {11}, new int[] {0}, 11, false);
		}
	}

	/**
	 * Formats a decimal string as words, followed by the unit and by the unit for cents.
	 */
	private static String enLettres(String montant, String unite, String uniteCentimes) {
		return AmountToWords.formatCurrencyAmount(new WDChaineU(montant), unite, uniteCentimes);
	}

	/**
	 * The drawable resource id that Robolectric records for the ImageView's current image.
	 */
	private static int image(Activity fenetre, int idVue) {
		return shadowOf(((ImageView) fenetre.findViewById(idVue)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * try-with-resources closes the stream even when the copy fails.
	 */
	private static byte[] lire(InputStream flux) throws Exception {
		try (InputStream f = flux) {
			ByteArrayOutputStream octets = new ByteArrayOutputStream();
			f.transferTo(octets);
			return octets.toByteArray();
		}
	}

	/**
	 * Writes a message file: magic, format, version, then a table of bundles of the given types (each empty).
	 */
	private File fichierMessages(int version, int... types) throws Exception {
		// 200 bytes is more than the header and a few 24-byte entries need; only the part written
		// is kept.
		ByteBuffer b = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
		// The magic number is written big-endian, then the buffer goes back to little-endian for
		// the rest of the file.
		b.order(ByteOrder.BIG_ENDIAN).putInt(1346589440).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0).putInt(0x00100001).putLong(0).putInt(version);
		b.putInt(2).putShort((short) 0);
		b.putLong(0).putLong(16);
		// The last int is the bundle count, which tells the reader how many entries follow.
		b.putInt(0).putInt(0).putInt(0).putInt(8).putInt(0).putInt(types.length);
		for (int type : types) {
			// One entry for each requested type, with the type in its second int.
			b.putInt(24).putInt(type).putLong(0).putLong(0);
		}
		File fichier = dossier.newFile();
		// Writes the bytes up to position, not all 200, so the file ends right after the last
		// entry.
		Files.write(fichier.toPath(), java.util.Arrays.copyOf(b.array(), b.position()));
		return fichier;
	}

	/**
	 * Fails the test unless loadBundles throws a FileException with exactly this error code.
	 */
	private static void assertCodeLecture(int code, File fichier) {
		try {
			Messages.loadBundles(fichier.getPath());
			fail();
		} catch (FileException e) {
			assertEquals(code, e.getErrorCode());
		}
	}
}
