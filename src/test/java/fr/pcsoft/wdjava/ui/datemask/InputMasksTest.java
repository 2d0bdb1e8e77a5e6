/*
 * Checks input masks in three ways: typing into an EditText bound to an edit field, calling the
 * post-filter directly, and filling MaskedText templates. Typing goes through taper, which edits
 * the view's text one key at a time and idles the main looper, so the mask's filter has run before
 * the next key. A mask's mode can be changed while it stays attached, and the next key is filtered
 * by the new mode.
 */
package fr.pcsoft.wdjava.ui.datemask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import fr.pcsoft.wdjava.ui.champs.InputField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputMasksTest {

	@Test
	public void theModeOfTheEditFieldsMaskFiltersWhatIsTyped() {
		InputField champ = new InputField("SAI_NOM", 0);
		InputMask masque = new InputMask(InputMask.MODE_3);
		champ.setMasque(masque);
		EditText vue = lier(champ);
		// MODE_3 turns each typed letter into lower case, in the view and in the field's value.
		taper(vue, "AbC");
		assertEquals("abc", vue.getText().toString());
		assertEquals("abc", champ.getValeur().getString());
		masque.setMode(InputMask.MODE_2);
		// Under MODE_2 the typed characters &, é and " become the digits 1, 2 and 3, while x
		// passes unchanged.
		taper(vue, "&\u00e9\"x");
		assertEquals("abc123x", champ.getValeur().getString());
		masque.setMode(InputMask.MODE_1);
		champ.setValeur("");
		taper(vue, "ada");
		// MODE_1 capitalises only the first letter.
		assertEquals("Ada", vue.getText().toString());
		// An unknown mode falls back to MODE_0, which lets "-X" through unchanged.
		masque.setMode(99);
		assertEquals(InputMask.MODE_0, masque.getMode());
		taper(vue, "-X");
		assertEquals("Ada-X", champ.getValeur().getString());
		assertTrue(masque.isValid("Ada-X"));
	}

	@Test
	public void postFiltersAddTheSeparatorsAndTheCheckDigitAndMoveTheCaret() {
		InputField champ = new InputField("SAI_CODE", 0);
		InputMask masque = new InputMask(InputMask.MODE_26);
		// After "978", a typed 8 comes back followed by a separator, and the caret moves to 4,
		// after "978-".
		assertEquals("8-", apres(masque, champ, "97", "8"));
		assertEquals(4, masque.getMatchStart());
		// The last digit brings its separator and a check digit, so the text reaches 17
		// characters: "978-2-1234-5680-3".
		assertEquals("0-3", apres(masque, champ, "978-2-1234-568", "0"));
		assertEquals(17, masque.getMatchEnd());
		// Once the code is complete, any further key is rejected.
		assertEquals("", apres(masque, champ, "978-2-1234-5680-3", "7"));
		assertEquals("", apres(masque, champ, "978", "5"));
		// A rejected key leaves no match, so the match start is -1.
		assertEquals(-1, masque.getMatchStart());
		masque.setMode(InputMask.MODE_33);
		// Under MODE_33 the fifth digit is followed by a space, and the caret moves to 6, past
		// "12345 ".
		assertEquals("5 ", apres(masque, champ, "1234", "5"));
		assertEquals(6, masque.getMatchStart());
		assertEquals("6", apres(masque, champ, "1234 5", "6"));
	}

	@Test
	public void aTemplateIsFilledThenRefilledFromAPosition() {
		MaskedText modele = new MaskedText();
		modele.setMask("##/##/####");
		assertEquals("__/__/____", modele.getFormattedText());
		modele.setValue("15032024");
		assertEquals("15/03/2024", modele.getFormattedText());
		assertEquals(8, modele.getFilledLength());
		// Clears the 2 slots from display position 3, the month; the year stays.
		modele.fillFrom(3, 2, "");
		assertEquals("15/__/2024", modele.getFormattedText());
		modele.fillFrom(3, 1, "07");
		assertEquals("15/07/2024", modele.getFormattedText());
		// The filled length now reads 5, where the two characters written from position 3 end, not
		// 8.
		assertEquals(5, modele.getFilledLength());
		// The positions are those of the text shown: an escaped character of the mask takes one slot there.
		modele.setMask("'A##");
		modele.fillFrom(1, 1, "7");
		modele.fillFrom(2, 2, "8");
		assertEquals("A78", modele.getFormattedText());
	}

	@Test
	public void aCharacterThatFailsItsSlotRejectsTheWholeInput() {
		MaskedText modele = new MaskedText();
		modele.setMask("##/UU");
		modele.setValue("1x");
		// x is not a digit, so the input is dropped as a whole, including the valid 1.
		assertEquals("__/__", modele.getFormattedText());
		modele.setValue("12/ab");
		// U slots turn letters into upper case.
		assertEquals("12/AB", modele.getFormattedText());
		modele.setMask("'#UU");
		modele.setValue("ab");
		// The quote escapes #, which is shown as a literal and takes no input.
		assertEquals("#AB", modele.getFormattedText());
	}

	@Test
	public void aDateOrATimeInTheEditFieldKeepsItsInternalValue() {
		InputField date = new InputField("SAI_DATE", 0);
		DateTimeMask masqueDate = new DateTimeMask(date, true);
		date.setMasque(masqueDate);
		EditText vue = lier(date);
		// The value is given in the internal form, year, month then day.
		date.setValeur("20240315");
		assertEquals("20240315", date.getValeur().getString());
		assertEquals("15", masqueDate.getDateValue().getDay());
		assertEquals("03", masqueDate.getDateValue().getMonth());
		// Without its hidden slot characters no display mask can be built: a typed digit finds no slot.
		taper(vue, "1");
		assertEquals("", vue.getText().toString());
		assertEquals("20240315", date.getValeur().getString());
		date.setValeur("2024");
		// A partial date is refused: there is no date value and the field's value becomes empty.
		assertNull(masqueDate.getDateValue());
		assertEquals("", date.getValeur().getString());
		InputField heure = new InputField("SAI_HEURE", 0);
		DateTimeMask masqueHeure = new DateTimeMask(heure, false);
		heure.setMasque(masqueHeure);
		heure.setValeur("0930");
		// The seconds are added as 00, so 0930 is kept as 093000.
		assertEquals("093000", heure.getValeur().getString());
		assertEquals("30", masqueHeure.getTimeValue().getMinutes());
	}

	private static String apres(InputMask masque, InputField champ, String texte, String saisie) {
		champ.setValeur(texte);
		// The text is put in the field first, then the key is filtered at the end of that text.
		return masque.filterTextWithFlags(champ, saisie, texte.length(), 0, true, false, null);
	}

	private static EditText lier(InputField champ) {
		// A full activity lifecycle gives the EditText a window to live in before the field is
		// bound to it.
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		EditText vue = new EditText(activite);
		activite.setContentView(vue);
		champ.lierVue(vue);
		return vue;
	}

	private static void taper(EditText vue, String touches) {
		for (char touche : touches.toCharArray()) {
			// Each key replaces the current selection, which is the caret when nothing is
			// selected, as a keyboard would.
			vue.getText().replace(vue.getSelectionStart(), vue.getSelectionEnd(), String.valueOf(touche));
			// Runs the work posted to the main looper, so that the mask's change is applied before
			// the next key.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
